/*
 * Models a membership message whose single field is a tier level, serialized under the name
 * "level". Level is a closed set of singleton tiers, each carrying a position index, a wire number
 * and a name, plus an UNRECOGNIZED case for any number or name outside that set. The companion
 * builds the known entries and maps numbers and names back to tiers, and Level.Serializer hands
 * that companion to the shared enum serializer. Default is a message built from number 0, which
 * forNumber maps to LEVEL_UNSPECIFIED.
 */
package com.garnolio.kimi.proto.userctx.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Membership(
    @SerialName("level")
    val level: Level = Level.forNumber(0),
) {
    /**
     * Gives the wire number, not the index: LEVEL_TRIAL yields 15 here, while its index is 3.
     */
    val levelValue: Int
        get() = level.number

    @Serializable(with = Level.Serializer::class)
    sealed class Level(
        index: Int,
        number: Int,
        name: String,
        isKnown: Boolean = true,
    ) : EnumType<Membership.Level>(index, number, name, isKnown) {
        object LEVEL_UNSPECIFIED : Level(0, 0, "LEVEL_UNSPECIFIED")

        object LEVEL_ANONYMOUS : Level(1, 1, "LEVEL_ANONYMOUS")

        object LEVEL_FREE : Level(2, 10, "LEVEL_FREE")

        object LEVEL_TRIAL : Level(3, 15, "LEVEL_TRIAL")

        object LEVEL_BASIC : Level(4, 20, "LEVEL_BASIC")

        object LEVEL_INTERMEDIATE : Level(5, 25, "LEVEL_INTERMEDIATE")

        object LEVEL_ADVANCED : Level(6, 27, "LEVEL_ADVANCED")

        object LEVEL_STANDARD : Level(7, 30, "LEVEL_STANDARD")

        object LEVEL_PLUS : Level(8, 40, "LEVEL_PLUS")

        object LEVEL_PREMIUM : Level(9, 50, "LEVEL_PREMIUM")

        object LEVEL_ELITE : Level(10, 60, "LEVEL_ELITE")

        /**
         * Every unknown value shares index 11, one past LEVEL_ELITE, and is marked not known; as a
         * data class, two such values are equal only when both number and name match.
         */
        data class UNRECOGNIZED(
            override val number: Int,
            override val name: String,
        ) : Level(11, number, name, false)

        class Serializer : EnumTypeKSerializer<Membership.Level>(Companion)

        companion object : EnumCompanion<Membership.Level>() {
            val _entriesForJs: List<Membership.Level>
                get() = entries

            /**
             * The list order matches the index passed to each tier.
             */
            override fun buildEntries(): List<Membership.Level> = kimiListOf(
                LEVEL_UNSPECIFIED, LEVEL_ANONYMOUS, LEVEL_FREE, LEVEL_TRIAL, LEVEL_BASIC, LEVEL_INTERMEDIATE,
                LEVEL_ADVANCED, LEVEL_STANDARD, LEVEL_PLUS, LEVEL_PREMIUM, LEVEL_ELITE
            )

            override fun unrecognized(number: Int, name: String): Membership.Level = UNRECOGNIZED(number, name)

            /**
             * Matching is exact on the full name, so any other string, including one that differs
             * only in case, becomes unrecognized.
             */
            override fun forName(name: String): Membership.Level = when (name) {
                "LEVEL_UNSPECIFIED" -> LEVEL_UNSPECIFIED
                "LEVEL_ADVANCED" -> LEVEL_ADVANCED
                "LEVEL_ANONYMOUS" -> LEVEL_ANONYMOUS
                "LEVEL_INTERMEDIATE" -> LEVEL_INTERMEDIATE
                "LEVEL_STANDARD" -> LEVEL_STANDARD
                "LEVEL_FREE" -> LEVEL_FREE
                "LEVEL_PLUS" -> LEVEL_PLUS
                "LEVEL_BASIC" -> LEVEL_BASIC
                "LEVEL_ELITE" -> LEVEL_ELITE
                "LEVEL_TRIAL" -> LEVEL_TRIAL
                "LEVEL_PREMIUM" -> LEVEL_PREMIUM
                else -> unrecognized(name = name)
            }

            /**
             * Wire numbers have gaps, so a value such as 12 is not rounded to a neighbour but
             * becomes UNRECOGNIZED.
             */
            override fun forNumber(number: Int): Membership.Level = when (number) {
                0 -> LEVEL_UNSPECIFIED
                1 -> LEVEL_ANONYMOUS
                10 -> LEVEL_FREE
                15 -> LEVEL_TRIAL
                20 -> LEVEL_BASIC
                25 -> LEVEL_INTERMEDIATE
                27 -> LEVEL_ADVANCED
                30 -> LEVEL_STANDARD
                40 -> LEVEL_PLUS
                50 -> LEVEL_PREMIUM
                60 -> LEVEL_ELITE
                else -> unrecognized(number)
            }

        }
    }

    companion object {
        /**
         * Built once; default returns this same instance and is exposed to JVM callers as
         * getDefaultInstance.
         */
        val Default: Membership = Membership()
        @get:JvmName("getDefaultInstance")
        val default: Membership get() = Default
    }
}
