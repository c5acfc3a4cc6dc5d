/*
 * Models MomentVisibility with the same sealed-class pattern: three known singletons and an
 * UNRECOGNIZED case for unknown values. The companion supplies the entry list and the name and
 * number lookups that the nested Serializer relies on through EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MomentVisibility.Serializer::class)
sealed class MomentVisibility(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<MomentVisibility>(index, number, name, isKnown) {
    object MOMENT_VISIBILITY_UNSPECIFIED : MomentVisibility(0, 0, name = "MOMENT_VISIBILITY_UNSPECIFIED")
    object MOMENT_VISIBILITY_PUBLIC : MomentVisibility(1, 1, name = "MOMENT_VISIBILITY_PUBLIC")

    object MOMENT_VISIBILITY_SELF : MomentVisibility(2, 2, name = "MOMENT_VISIBILITY_SELF")

    /**
     * Unknown values all take index 3, one past the last known index, and keep the number and name
     * that were read.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : MomentVisibility(3, number, name = name, isKnown = false)

    class Serializer : EnumTypeKSerializer<MomentVisibility>(Companion)

    companion object : EnumCompanion<MomentVisibility>() {
        val _entriesForJs: List<MomentVisibility>
            get() = entries

        override fun buildEntries(): List<MomentVisibility> {
            return kimiListOf(
                MOMENT_VISIBILITY_UNSPECIFIED,
                MOMENT_VISIBILITY_PUBLIC,
                MOMENT_VISIBILITY_SELF,
            )
        }

        override fun unrecognized(number: Int, name: String): MomentVisibility = UNRECOGNIZED(number, name)

        /**
         * A name other than the three exact constant strings becomes UNRECOGNIZED carrying just
         * that name.
         */
        override fun forName(name: String): MomentVisibility {
            return when (name) {
                "MOMENT_VISIBILITY_UNSPECIFIED" -> MOMENT_VISIBILITY_UNSPECIFIED
                "MOMENT_VISIBILITY_PUBLIC" -> MOMENT_VISIBILITY_PUBLIC
                "MOMENT_VISIBILITY_SELF" -> MOMENT_VISIBILITY_SELF
                else -> unrecognized(name = name)
            }
        }

        /**
         * For example, 1 gives MOMENT_VISIBILITY_PUBLIC, while 3 is not a known case and falls to
         * unrecognized with number 3.
         */
        override fun forNumber(number: Int): MomentVisibility {
            return when (number) {
                0 -> MOMENT_VISIBILITY_UNSPECIFIED
                1 -> MOMENT_VISIBILITY_PUBLIC
                2 -> MOMENT_VISIBILITY_SELF
                else -> unrecognized(number = number)
            }
        }

    }
}
