/*
 * Lists where a converted document comes from, each tied to an integer, serialized the same way
 * through EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = DocumentSourceType.Serializer::class)
enum class DocumentSourceType(val number: Int) {
  DOCUMENT_SOURCE_TYPE_UNSPECIFIED(0),
  DOCUMENT_SOURCE_TYPE_ARTIFACT(1),
  DOCUMENT_SOURCE_TYPE_OKC_SANDBOX(2),
  /**
   * Any number other than 0, 1 or 2 maps here: forNumber(-1) and forNumber(3) both return
   * UNRECOGNIZED.
   */
  UNRECOGNIZED(-1),
  ;

  class Serializer :
    EnumKSerializer<DocumentSourceType>(generatedSerializer(),
        entries,
        DocumentSourceType::forNumber)

  companion object {
    /**
     * Mapping is written by hand, so a new constant must also be added here or it decodes as
     * UNRECOGNIZED.
     */
    fun forNumber(number: Int): DocumentSourceType = when (number) {
      0 -> DOCUMENT_SOURCE_TYPE_UNSPECIFIED
      1 -> DOCUMENT_SOURCE_TYPE_ARTIFACT
      2 -> DOCUMENT_SOURCE_TYPE_OKC_SANDBOX
      else -> UNRECOGNIZED
    }
  }
}
