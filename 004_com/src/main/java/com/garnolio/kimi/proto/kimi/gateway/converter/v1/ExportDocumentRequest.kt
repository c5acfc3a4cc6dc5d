/*
 * Models an export request whose nullable backing fields keep presence: the getters substitute
 * defaults, and the has-flags tell unset apart from set-to-default.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ExportDocumentRequest(
  @SerialName(value = "source")
  val _source: DocumentSource? = null,
  @SerialName(value = "exportType")
  val exportType: DocumentType = DocumentType.forNumber(0),
  @SerialName(value = "filename")
  val _filename: String? = null,
) {
  /**
   * An unset source reads as DocumentSource.Default, so only hasSource tells absence apart.
   */
  val source: DocumentSource
    get() = _source ?: DocumentSource.Default
  val hasSource: Boolean
    get() = _source != null

  val exportTypeValue: Int
    get() = exportType.number

  /**
   * An unset filename reads as an empty string, while hasFilename still reports false.
   */
  val filename: String
    get() = _filename ?: ""
  val hasFilename: Boolean
    get() = _filename != null

  companion object {
    val Default: ExportDocumentRequest = ExportDocumentRequest()
    @get:JvmName("getDefaultInstance")
    val default: ExportDocumentRequest get() = Default
  }
}
