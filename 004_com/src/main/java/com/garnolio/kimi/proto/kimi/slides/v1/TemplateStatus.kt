/*
 * Models template status as an open enum: a sealed class with four known singleton values plus an
 * UNRECOGNIZED case that carries any other number or name. The companion lists the known entries,
 * looks values up by name and by number, and builds unknown values, which map to UNRECOGNIZED
 * instead of being rejected. The Serializer passes that companion to EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Suppress(
    "EXTENSION_DECLARATION_IN_OPEN_CLASS",
    "EXTENSION_DECLARATION_WITH_WRONG_RECEIVER_OF_INHERITED_MEMBER_CLASH",
)
@Serializable(with = TemplateStatus.Serializer::class)
public sealed class TemplateStatus(
    index: Int,
    number: Int,
    name: String,
    isOpen: Boolean = true,
) : EnumType<TemplateStatus>(index, number, name, isOpen) {
    public object TEMPLATE_STATUS_UNSPECIFIED : TemplateStatus(
            index = 0,
            number = 0,
            name = "TEMPLATE_STATUS_UNSPECIFIED",
            isOpen = true,
        )

    public object TEMPLATE_STATUS_ON : TemplateStatus(
            index = 1,
            number = 1,
            name = "TEMPLATE_STATUS_ON",
            isOpen = true,
        )

    public object TEMPLATE_STATUS_OFF : TemplateStatus(
            index = 2,
            number = 2,
            name = "TEMPLATE_STATUS_OFF",
            isOpen = true,
        )

    public object TEMPLATE_STATUS_FEAT : TemplateStatus(
            index = 3,
            number = 3,
            name = "TEMPLATE_STATUS_FEAT",
            isOpen = true,
        )

    /**
     * Always takes index 4, one past the last known entry, with isOpen false. Being a data class,
     * two instances with the same number and name are equal.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : TemplateStatus(4, number, name, isOpen = false)

    public class Serializer : EnumTypeKSerializer<TemplateStatus>(TemplateStatus.Companion)

    public companion object : EnumCompanion<TemplateStatus>() {
        public val _entriesForJs: List<TemplateStatus>
            get() = entries


        /**
         * The list order matches the index values 0 to 3 of the known objects.
         */
        override fun buildEntries(): List<TemplateStatus> = kimiListOf(
                TEMPLATE_STATUS_UNSPECIFIED,
                TEMPLATE_STATUS_ON,
                TEMPLATE_STATUS_OFF,
                TEMPLATE_STATUS_FEAT,
            )

        override fun unrecognized(number: Int, name: String): TemplateStatus =
            TemplateStatus.UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "template_status_on" falls to the unrecognized
         * branch.
         */
        override fun forName(name: String): TemplateStatus = when(name) {
                "TEMPLATE_STATUS_UNSPECIFIED" -> TemplateStatus.TEMPLATE_STATUS_UNSPECIFIED
                "TEMPLATE_STATUS_ON" -> TemplateStatus.TEMPLATE_STATUS_ON
                "TEMPLATE_STATUS_OFF" -> TemplateStatus.TEMPLATE_STATUS_OFF
                "TEMPLATE_STATUS_FEAT" -> TemplateStatus.TEMPLATE_STATUS_FEAT
                else -> TemplateStatus.unrecognized(name = name)
            }

        /**
         * Number and index are the same for every known value, so 2 gives TEMPLATE_STATUS_OFF. Any
         * other number, such as 7 or -1, goes to the one-argument unrecognized call.
         */
        override fun forNumber(number: Int): TemplateStatus = when(number) {
                0 -> TemplateStatus.TEMPLATE_STATUS_UNSPECIFIED
                1 -> TemplateStatus.TEMPLATE_STATUS_ON
                2 -> TemplateStatus.TEMPLATE_STATUS_OFF
                3 -> TemplateStatus.TEMPLATE_STATUS_FEAT
                else -> TemplateStatus.unrecognized(number)
            }
    }
}
