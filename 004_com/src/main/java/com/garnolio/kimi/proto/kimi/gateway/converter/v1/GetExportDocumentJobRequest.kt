/*
 * Serializable request that names one export job by its id, serialized under the key "id".
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetExportDocumentJobRequest(
  @SerialName("id")
  public val id: String = "",
) {
  public companion object {
    /**
     * Shared instance, exposed to Java as getDefaultInstance(); Default simply returns it.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetExportDocumentJobRequest = GetExportDocumentJobRequest()
    val Default: GetExportDocumentJobRequest get() = default
  }
}
