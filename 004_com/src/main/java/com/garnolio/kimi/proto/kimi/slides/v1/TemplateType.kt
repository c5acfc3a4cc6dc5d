/*
 * Closed enumeration of template kinds, with a fixed number and name for each kind. The companion
 * maps both directions, numbers or names to instances, and the serializer routes encoding through
 * the shared enum serializer. Values that match no known kind are kept in UNRECOGNIZED rather than
 * rejected, so callers must handle that case.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = TemplateType.Serializer::class)
sealed class TemplateType private constructor(
    index: Int,
    number: Int,
    name: String,
    isRecognized: Boolean = true
) : EnumType<TemplateType>(index, number, name, isRecognized) {

    object TEMPLATE_TYPE_UNSPECIFIED : TemplateType(
        index = 0,
        number = 0,
        name = "TEMPLATE_TYPE_UNSPECIFIED"
    )

    object TEMPLATE_TYPE_PPTX : TemplateType(
        index = 1,
        number = 1,
        name = "TEMPLATE_TYPE_PPTX"
    )

    object TEMPLATE_TYPE_HTML : TemplateType(
        index = 2,
        number = 2,
        name = "TEMPLATE_TYPE_HTML"
    )

    /**
     * Holds an unknown wire number or name as it was read; its index 3 comes after the three
     * recognized entries, and it is never listed in buildEntries.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        TemplateType(
            index = 3,
            number = number,
            name = name,
            isRecognized = false,
        )

    companion object : EnumCompanion<TemplateType>() {
        val _entriesForJs: List<TemplateType> get() = entries

        /**
         * Only the three recognized singletons, in index order 0 to 2.
         */
        override fun buildEntries(): List<TemplateType> {
            return kimiListOf(
                TEMPLATE_TYPE_UNSPECIFIED,
                TEMPLATE_TYPE_PPTX,
                TEMPLATE_TYPE_HTML
            )
        }

        override fun unrecognized(number: Int, name: String): TemplateType =
            TemplateType.UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive: "template_type_pptx" or "TEMPLATE_TYPE_SVG" falls
         * through to unrecognized.
         */
        override fun forName(name: String): TemplateType {
            return when (name) {
                "TEMPLATE_TYPE_UNSPECIFIED" -> TEMPLATE_TYPE_UNSPECIFIED
                "TEMPLATE_TYPE_PPTX" -> TEMPLATE_TYPE_PPTX
                "TEMPLATE_TYPE_HTML" -> TEMPLATE_TYPE_HTML
                else -> unrecognized(name = name)
            }
        }

        /**
         * For example, 1 gives TEMPLATE_TYPE_PPTX, while 7 or -1 gives an UNRECOGNIZED carrying
         * that number.
         */
        override fun forNumber(number: Int): TemplateType {
            return when (number) {
                0 -> TEMPLATE_TYPE_UNSPECIFIED
                1 -> TEMPLATE_TYPE_PPTX
                2 -> TEMPLATE_TYPE_HTML
                else -> unrecognized(number = number)
            }
        }
    }

    class Serializer : EnumTypeKSerializer<TemplateType>(TemplateType)
}
