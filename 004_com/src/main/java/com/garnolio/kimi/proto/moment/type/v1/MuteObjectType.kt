/*
 * Defines MuteObjectType as a closed set of four singleton entries, plus UNRECOGNIZED for wire
 * values outside that set. Its companion lists the entries in index order and resolves numbers or
 * names to them. kotlinx.serialization goes through the nested Serializer, which is built from
 * that companion.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = MuteObjectType.Serializer::class)
sealed class MuteObjectType(
    index: Int,
    number: Int,
    name: String,
    known: Boolean = true,
) : EnumType<MuteObjectType>(index, number, name, known) {
    /**
     * Index and number match for each entry, 0 through 3. Any new entry needs the next pair and
     * must be added to buildEntries, forNumber and forName.
     */
    object MUTE_OBJECT_TYPE_UNSPECIFIED :
        MuteObjectType(0, 0, "MUTE_OBJECT_TYPE_UNSPECIFIED")

    object MUTE_OBJECT_TYPE_MOMENT :
        MuteObjectType(1, 1, "MUTE_OBJECT_TYPE_MOMENT")

    object MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT :
        MuteObjectType(2, 2, "MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT")

    object MUTE_OBJECT_TYPE_BOT_COMMENT :
        MuteObjectType(3, 3, "MUTE_OBJECT_TYPE_BOT_COMMENT")

    // Carries a number or name that has no known entry.
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        MuteObjectType(4, number, name, false)

    companion object : EnumCompanion<MuteObjectType>() {
        @Suppress("PropertyName")
        val _entriesForJs: List<MuteObjectType>
            get() = entries

        override fun buildEntries(): List<MuteObjectType> =
            kimiListOf(
                MUTE_OBJECT_TYPE_UNSPECIFIED,
                MUTE_OBJECT_TYPE_MOMENT,
                MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT,
                MUTE_OBJECT_TYPE_BOT_COMMENT
            )

        override fun unrecognized(number: Int, name: String): MuteObjectType =
            UNRECOGNIZED(number, name)

        /**
         * Numbers 0 to 3 resolve to fixed objects. Anything else, negatives included, becomes
         * UNRECOGNIZED, so forNumber(-1) yields number -1, index 4 and known false.
         */
        override fun forNumber(value: Int): MuteObjectType =
            when (value) {
                0 -> MUTE_OBJECT_TYPE_UNSPECIFIED
                1 -> MUTE_OBJECT_TYPE_MOMENT
                2 -> MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT
                3 -> MUTE_OBJECT_TYPE_BOT_COMMENT
                else -> unrecognized(number = value)
            }

        /**
         * Only the four exact upper-case names match. A misspelled name yields UNRECOGNIZED with
         * that string as its name.
         */
        override fun forName(value: String): MuteObjectType =
            when (value) {
                "MUTE_OBJECT_TYPE_UNSPECIFIED" -> MUTE_OBJECT_TYPE_UNSPECIFIED
                "MUTE_OBJECT_TYPE_MOMENT" -> MUTE_OBJECT_TYPE_MOMENT
                "MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT" -> MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT
                "MUTE_OBJECT_TYPE_BOT_COMMENT" -> MUTE_OBJECT_TYPE_BOT_COMMENT
                else -> unrecognized(name = value)
            }
    }

    class Serializer : EnumTypeKSerializer<MuteObjectType>(Companion)
}
