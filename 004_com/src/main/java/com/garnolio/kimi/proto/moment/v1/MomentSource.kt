/*
 * Models MomentSource as a sealed class that acts like an enum but keeps values outside the known
 * set as UNRECOGNIZED instead of rejecting them. Each known case is a singleton holding an index,
 * a number and its constant name. The companion lists the cases in buildEntries and maps names and
 * numbers back to cases through forName and forNumber. The nested Serializer passes that companion
 * to EnumTypeKSerializer, so kotlinx serialization reads and writes values through these lookups.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MomentSource.Serializer::class)
sealed class MomentSource(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<MomentSource>(index, number, name, isKnown) {
    /**
     * Each known case uses the same value for index and number, so a new case must be added to
     * buildEntries, forName and forNumber together or the lookups will disagree.
     */
    object MOMENT_SOURCE_UNSPECIFIED : MomentSource(0, 0, name = "MOMENT_SOURCE_UNSPECIFIED")
    object MOMENT_SOURCE_USER : MomentSource(1, 1, name = "MOMENT_SOURCE_USER")
    object MOMENT_SOURCE_AI : MomentSource(2, 2, name = "MOMENT_SOURCE_AI")
    object MOMENT_SOURCE_CHAT : MomentSource(3, 3, name = "MOMENT_SOURCE_CHAT")
    object MOMENT_SOURCE_PARTNER : MomentSource(4, 4, name = "MOMENT_SOURCE_PARTNER")
    object MOMENT_SOURCE_ADMIN : MomentSource(5, 5, name = "MOMENT_SOURCE_ADMIN")
    object MOMENT_SOURCE_RESEARCHER : MomentSource(6, 6, name = "MOMENT_SOURCE_RESEARCHER")
    object MOMENT_SOURCE_KODER : MomentSource(7, 7, name = "MOMENT_SOURCE_KODER")

    /**
     * Every unknown value shares index 8, one past the last known index, and is flagged not known,
     * while number and name keep whatever was read.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : MomentSource(8, number, name = name, isKnown = false)

    class Serializer : EnumTypeKSerializer<MomentSource>(Companion)

    companion object : EnumCompanion<MomentSource>() {
        val _entriesForJs: List<MomentSource>
            get() = entries

        /**
         * The list order follows the index values 0 through 7.
         */
        override fun buildEntries(): List<MomentSource> {
            return kimiListOf(
                MOMENT_SOURCE_UNSPECIFIED,
                MOMENT_SOURCE_USER,
                MOMENT_SOURCE_AI,
                MOMENT_SOURCE_CHAT,
                MOMENT_SOURCE_PARTNER,
                MOMENT_SOURCE_ADMIN,
                MOMENT_SOURCE_RESEARCHER,
                MOMENT_SOURCE_KODER,
            )
        }

        override fun unrecognized(number: Int, name: String): MomentSource = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, and a string that matches no case goes to
         * unrecognized with only the name supplied.
         */
        override fun forName(name: String): MomentSource {
            return when (name) {
                "MOMENT_SOURCE_UNSPECIFIED" -> MOMENT_SOURCE_UNSPECIFIED
                "MOMENT_SOURCE_USER" -> MOMENT_SOURCE_USER
                "MOMENT_SOURCE_AI" -> MOMENT_SOURCE_AI
                "MOMENT_SOURCE_CHAT" -> MOMENT_SOURCE_CHAT
                "MOMENT_SOURCE_PARTNER" -> MOMENT_SOURCE_PARTNER
                "MOMENT_SOURCE_ADMIN" -> MOMENT_SOURCE_ADMIN
                "MOMENT_SOURCE_RESEARCHER" -> MOMENT_SOURCE_RESEARCHER
                "MOMENT_SOURCE_KODER" -> MOMENT_SOURCE_KODER
                else -> unrecognized(name = name)
            }
        }

        /**
         * For example, 4 gives MOMENT_SOURCE_PARTNER, while 8 or any negative number falls to
         * unrecognized and keeps that number.
         */
        override fun forNumber(number: Int): MomentSource {
            return when (number) {
                0 -> MOMENT_SOURCE_UNSPECIFIED
                1 -> MOMENT_SOURCE_USER
                2 -> MOMENT_SOURCE_AI
                3 -> MOMENT_SOURCE_CHAT
                4 -> MOMENT_SOURCE_PARTNER
                5 -> MOMENT_SOURCE_ADMIN
                6 -> MOMENT_SOURCE_RESEARCHER
                7 -> MOMENT_SOURCE_KODER
                else -> unrecognized(number = number)
            }
        }

    }
}
