/*
 * Carries the job identifier returned for an export; an absent jobId deserializes to the empty
 * string, which is also what Default holds.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ExportDocumentResponse(
  @SerialName(value = "jobId")
  val jobId: String = "",
) {
  companion object {
    val Default: ExportDocumentResponse = ExportDocumentResponse()
    @get:JvmName("getDefaultInstance")
    val default: ExportDocumentResponse get() = Default
  }
}
