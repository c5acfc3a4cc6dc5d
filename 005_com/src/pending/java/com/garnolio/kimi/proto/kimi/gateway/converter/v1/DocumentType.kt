/*
 * Maps integer document-type codes to enum entries. The custom serializer is built from the
 * generated serializer, the list of entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(
    with = DocumentType.Serializer::class,
)
@KeepGeneratedSerializer
enum class DocumentType(
    val number: Int,
) {
    DOCUMENT_TYPE_UNSPECIFIED(0),

    DOCUMENT_TYPE_MARKDOWN(1),

    DOCUMENT_TYPE_DOCX(2),

    DOCUMENT_TYPE_PDF(3),

    /**
     * forNumber returns this entry for any code outside 0..3, and its number is -1. For example,
     * forNumber(7) yields UNRECOGNIZED, so the code 7 itself is not kept.
     */
    UNRECOGNIZED(-1),
    ;

    companion object {
        // Numbers without a matching entry map to UNRECOGNIZED.
        fun forNumber(number: Int): DocumentType =
            when (number) {
                0 -> DOCUMENT_TYPE_UNSPECIFIED
                1 -> DOCUMENT_TYPE_MARKDOWN
                2 -> DOCUMENT_TYPE_DOCX
                3 -> DOCUMENT_TYPE_PDF
                else -> UNRECOGNIZED
            }
    }

    internal class Serializer : EnumKSerializer<DocumentType>(generatedSerializer = generatedSerializer(), values = DocumentType.entries, forNumber = Companion::forNumber)
}
