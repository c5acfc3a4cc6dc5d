/*
 * Models the moment-type enumeration as a sealed class of singleton objects, plus an UNRECOGNIZED
 * data class for values outside that set. The companion builds the ordered entry list and maps
 * wire numbers and names back to objects, falling back to UNRECOGNIZED for anything else.
 * kotlinx.serialization uses the nested Serializer, which is constructed from the companion.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = MomentType.Serializer::class)
sealed class MomentType(
    index: Int,
    number: Int,
    name: String,
    known: Boolean = true,
) : EnumType<MomentType>(index, number, name, known) {
    /**
     * Index and wire number are equal for every known entry, so a new entry needs a matching
     * index, list position, forNumber branch and forName branch.
     */
    object MOMENT_TYPE_UNSPECIFIED : MomentType(0, 0, "MOMENT_TYPE_UNSPECIFIED")

    object MOMENT_TYPE_TEXT : MomentType(1, 1, "MOMENT_TYPE_TEXT")

    object MOMENT_TYPE_IMAGE : MomentType(2, 2, "MOMENT_TYPE_IMAGE")

    object MOMENT_TYPE_EXTERNAL_LINK : MomentType(3, 3, "MOMENT_TYPE_EXTERNAL_LINK")

    object MOMENT_TYPE_CHAT : MomentType(4, 4, "MOMENT_TYPE_CHAT")

    // Carries a number or name that has no known entry.
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        MomentType(5, number, name, false)

    companion object : EnumCompanion<MomentType>() {
        @Suppress("PropertyName")
        val _entriesForJs: List<MomentType>
            get() = entries

        /**
         * List order follows the index values 0 to 4.
         */
        override fun buildEntries(): List<MomentType> =
            kimiListOf(
                MOMENT_TYPE_UNSPECIFIED,
                MOMENT_TYPE_TEXT,
                MOMENT_TYPE_IMAGE,
                MOMENT_TYPE_EXTERNAL_LINK,
                MOMENT_TYPE_CHAT
            )

        override fun unrecognized(number: Int, name: String): MomentType =
            UNRECOGNIZED(number, name)

        /**
         * For example, forNumber(4) gives MOMENT_TYPE_CHAT, while forNumber(9) gives UNRECOGNIZED
         * with number 9, index 5 and known false.
         */
        override fun forNumber(value: Int): MomentType =
            when (value) {
                0 -> MOMENT_TYPE_UNSPECIFIED
                1 -> MOMENT_TYPE_TEXT
                2 -> MOMENT_TYPE_IMAGE
                3 -> MOMENT_TYPE_EXTERNAL_LINK
                4 -> MOMENT_TYPE_CHAT
                else -> unrecognized(number = value)
            }

        /**
         * Matching is exact and case-sensitive, so "moment_type_text" becomes UNRECOGNIZED
         * carrying that string as its name.
         */
        override fun forName(value: String): MomentType =
            when (value) {
                "MOMENT_TYPE_UNSPECIFIED" -> MOMENT_TYPE_UNSPECIFIED
                "MOMENT_TYPE_TEXT" -> MOMENT_TYPE_TEXT
                "MOMENT_TYPE_IMAGE" -> MOMENT_TYPE_IMAGE
                "MOMENT_TYPE_EXTERNAL_LINK" -> MOMENT_TYPE_EXTERNAL_LINK
                "MOMENT_TYPE_CHAT" -> MOMENT_TYPE_CHAT
                else -> unrecognized(name = value)
            }
    }

    class Serializer : EnumTypeKSerializer<MomentType>(Companion)
}
