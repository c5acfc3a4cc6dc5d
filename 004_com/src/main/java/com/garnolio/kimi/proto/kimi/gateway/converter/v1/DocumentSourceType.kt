/*
 * Models the document-source enumeration as a sealed class whose singleton objects each carry a
 * fixed index, wire number and name, plus an UNRECOGNIZED case for values outside that set. The
 * companion maps names and numbers to these objects. The nested Serializer hands that companion to
 * EnumTypeKSerializer, so serialization uses the same lookups.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlin.jvm.JvmName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The annotation routes kotlinx.serialization through the nested Serializer instead of a generated
 * one; index is the case's position while number is the wire value, and the two coincide for every
 * named case here.
 */
@Serializable(with = DocumentSourceType.Serializer::class)
sealed class DocumentSourceType(
    index: Int,
    number: kotlin.Int,
    name: kotlin.String,
    isKnown: kotlin.Boolean = true,
) : EnumType<DocumentSourceType>(index, number, name, isKnown) {
    object DOCUMENT_SOURCE_TYPE_UNSPECIFIED : DocumentSourceType(
        0,
        0,
        "DOCUMENT_SOURCE_TYPE_UNSPECIFIED",
        isKnown = false
    )

    object DOCUMENT_SOURCE_TYPE_ARTIFACT : DocumentSourceType(
        1,
        1,
        "DOCUMENT_SOURCE_TYPE_ARTIFACT",
        isKnown = false
    )

    object DOCUMENT_SOURCE_TYPE_OKC_SANDBOX : DocumentSourceType(
        2,
        2,
        "DOCUMENT_SOURCE_TYPE_OKC_SANDBOX",
        isKnown = false
    )

    /**
     * Holds whatever number or name arrived unmatched, e.g. forNumber(7) yields UNRECOGNIZED with
     * number 7 and index 3, one past the last named case; as a data class, two such values are
     * equal when both number and name match, and the JvmName annotations keep the overriding
     * getters at getNumber and getName on the JVM.
     */
    data class UNRECOGNIZED(
        @get:JvmName("getNumber")
        override val number: kotlin.Int,
        @get:JvmName("getName")
        override val name: kotlin.String,
    ) :
        DocumentSourceType(3, number, name, isKnown = false)

    companion object : EnumCompanion<DocumentSourceType>() {
        override fun unrecognized(number: kotlin.Int, name: kotlin.String): DocumentSourceType =
            UNRECOGNIZED(number, name)

        /**
         * Matching is on the exact, case-sensitive string, so "document_source_type_artifact"
         * falls through to unrecognized, which receives only the name.
         */
        override fun forName(name: kotlin.String): DocumentSourceType = when (name) {
            "DOCUMENT_SOURCE_TYPE_UNSPECIFIED" -> DOCUMENT_SOURCE_TYPE_UNSPECIFIED
            "DOCUMENT_SOURCE_TYPE_ARTIFACT" -> DOCUMENT_SOURCE_TYPE_ARTIFACT
            "DOCUMENT_SOURCE_TYPE_OKC_SANDBOX" -> DOCUMENT_SOURCE_TYPE_OKC_SANDBOX
            else -> unrecognized(name = name)
        }

        override fun forNumber(number: kotlin.Int): DocumentSourceType = when (number) {
            0 -> DOCUMENT_SOURCE_TYPE_UNSPECIFIED
            1 -> DOCUMENT_SOURCE_TYPE_ARTIFACT
            2 -> DOCUMENT_SOURCE_TYPE_OKC_SANDBOX
            else -> unrecognized(number)
        }

        /**
         * Listed in index order 0, 1, 2; UNRECOGNIZED is left out since it has no fixed number or
         * name.
         */
        override fun buildEntries(): List<DocumentSourceType> = kimiListOf(
            DOCUMENT_SOURCE_TYPE_UNSPECIFIED,
            DOCUMENT_SOURCE_TYPE_ARTIFACT,
            DOCUMENT_SOURCE_TYPE_OKC_SANDBOX,
        )

        /**
         * Exposes the inherited entries list under the JVM getter name get_entriesForJs.
         */
        @get:JvmName("get_entriesForJs")
        @Suppress("PropertyName")
        val _entriesForJs: List<DocumentSourceType>
            get() = entries

    }

    class Serializer : EnumTypeKSerializer<DocumentSourceType>(
        DocumentSourceType.Companion,
    )
}
