/*
 * Lists the stages a document export can be in, each tied to an integer, and serializes them
 * through EnumKSerializer with forNumber mapping numbers back to constants.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = DocumentExportStatus.Serializer::class)
enum class DocumentExportStatus(val number: Int) {
  DOCUMENT_EXPORT_STATUS_UNSPECIFIED(0),
  DOCUMENT_EXPORT_STATUS_PENDING(1),
  DOCUMENT_EXPORT_STATUS_PROCESSING(2),
  DOCUMENT_EXPORT_STATUS_SUCCESS(3),
  DOCUMENT_EXPORT_STATUS_FAILED(4),
  /**
   * Catch-all for numbers outside 0..4, so forNumber(7) returns this and the received value is
   * lost.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * Built from the generated serializer, the entries list and forNumber; KeepGeneratedSerializer
   * keeps generatedSerializer() available although a custom serializer is declared.
   */
  class Serializer :
    EnumKSerializer<DocumentExportStatus>(generatedSerializer(),
        entries,
        DocumentExportStatus::forNumber)

  companion object {
    fun forNumber(number: Int): DocumentExportStatus = when (number) {
      0 -> DOCUMENT_EXPORT_STATUS_UNSPECIFIED
      1 -> DOCUMENT_EXPORT_STATUS_PENDING
      2 -> DOCUMENT_EXPORT_STATUS_PROCESSING
      3 -> DOCUMENT_EXPORT_STATUS_SUCCESS
      4 -> DOCUMENT_EXPORT_STATUS_FAILED
      else -> UNRECOGNIZED
    }
  }
}
