/*
 * Serializable response that may hold one ExportDocumentJob under the key "job"; the nullable
 * backing field records whether it was present.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetExportDocumentJobResponse(
  @SerialName("job")
  public val _job: ExportDocumentJob? = null,
) {
  /**
   * Never null: falls back to ExportDocumentJob.default, so use hasJob to tell absence apart.
   */
  public val job: ExportDocumentJob
    get() = _job ?: ExportDocumentJob.default

  public val hasJob: Boolean
    get() = _job != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetExportDocumentJobResponse = GetExportDocumentJobResponse()
    val Default: GetExportDocumentJobResponse get() = default
  }
}
