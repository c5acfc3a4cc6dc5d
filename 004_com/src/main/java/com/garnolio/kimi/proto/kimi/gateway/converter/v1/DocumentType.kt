/*
 * Defines the document-format enumeration in the same shape: four singleton cases whose index
 * equals their wire number, an UNRECOGNIZED case for anything else, and a companion that resolves
 * names and numbers to cases. The nested Serializer passes that companion to EnumTypeKSerializer,
 * so encoding and decoding go through the same lookups.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlin.jvm.JvmName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DocumentType.Serializer::class)
sealed class DocumentType(
    index: Int,
    number: kotlin.Int,
    name: kotlin.String,
    isKnown: kotlin.Boolean = true,
) : EnumType<DocumentType>(index, number, name, isKnown) {
    object DOCUMENT_TYPE_UNSPECIFIED : DocumentType(0, 0, "DOCUMENT_TYPE_UNSPECIFIED", isKnown = false)

    object DOCUMENT_TYPE_MARKDOWN : DocumentType(1, 1, "DOCUMENT_TYPE_MARKDOWN", isKnown = false)

    object DOCUMENT_TYPE_DOCX : DocumentType(2, 2, "DOCUMENT_TYPE_DOCX", isKnown = false)

    object DOCUMENT_TYPE_PDF : DocumentType(3, 3, "DOCUMENT_TYPE_PDF", isKnown = false)

    /**
     * Index 4 sits right after DOCUMENT_TYPE_PDF at 3, while number and name are stored per
     * instance, so forNumber(9) gives UNRECOGNIZED with number 9, and data-class equality compares
     * both fields.
     */
    data class UNRECOGNIZED(
        @get:JvmName("getNumber")
        override val number: kotlin.Int,
        @get:JvmName("getName")
        override val name: kotlin.String,
    ) : DocumentType(4, number, name, isKnown = false)

    companion object : EnumCompanion<DocumentType>() {
        override fun unrecognized(number: kotlin.Int, name: kotlin.String): DocumentType =
            UNRECOGNIZED(number, name)

        /**
         * Branch order differs from the numbering but has no effect, since each string matches at
         * most one branch; any other string, a lowercase spelling included, goes to unrecognized
         * with just the name.
         */
        override fun forName(name: kotlin.String): DocumentType = when (name) {
            "DOCUMENT_TYPE_DOCX" -> DOCUMENT_TYPE_DOCX
            "DOCUMENT_TYPE_PDF" -> DOCUMENT_TYPE_PDF
            "DOCUMENT_TYPE_MARKDOWN" -> DOCUMENT_TYPE_MARKDOWN
            "DOCUMENT_TYPE_UNSPECIFIED" -> DOCUMENT_TYPE_UNSPECIFIED
            else -> unrecognized(name = name)
        }

        /**
         * Numbers 0 to 3 map one-to-one onto the cases, while negatives and anything from 4 upward
         * produce a new UNRECOGNIZED.
         */
        override fun forNumber(number: kotlin.Int): DocumentType = when (number) {
            0 -> DOCUMENT_TYPE_UNSPECIFIED
            1 -> DOCUMENT_TYPE_MARKDOWN
            2 -> DOCUMENT_TYPE_DOCX
            3 -> DOCUMENT_TYPE_PDF
            else -> unrecognized(number)
        }

        /**
         * Listed in index order, so each case's position in this list equals its index.
         */
        override fun buildEntries(): List<DocumentType> = kimiListOf(
            DOCUMENT_TYPE_UNSPECIFIED,
            DOCUMENT_TYPE_MARKDOWN,
            DOCUMENT_TYPE_DOCX,
            DOCUMENT_TYPE_PDF,
        )

        @get:JvmName("get_entriesForJs")
        @Suppress("PropertyName")
        val _entriesForJs: List<DocumentType>
            get() = entries

    }

    class Serializer : EnumTypeKSerializer<DocumentType>(
        DocumentType.Companion,
    )
}
