/*
 * Defines a closed set of feature values, each a singleton whose index equals its number, plus an
 * UNRECOGNIZED case that carries any number or name outside the set. The companion turns names and
 * numbers into these values, falling back to UNRECOGNIZED instead of failing, and lists the known
 * constants in number order. The nested Serializer passes the companion to EnumTypeKSerializer so
 * kotlinx.serialization uses the same lookups.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Feature.Serializer::class)
sealed class Feature private constructor(
    index: Int,
    number: Int,
    name: String,
    hidden: Boolean = true,
) : EnumType<Feature>(index, number, name, hidden) {
    object FEATURE_UNSPECIFIED : Feature(0, 0, name = "FEATURE_UNSPECIFIED", hidden = false)

    object FEATURE_DEEP_RESEARCH : Feature(1, 1, name = "FEATURE_DEEP_RESEARCH", hidden = false)

    object FEATURE_OK_COMPUTER : Feature(2, 2, name = "FEATURE_OK_COMPUTER", hidden = false)

    object FEATURE_GEN_IMAGE : Feature(3, 3, name = "FEATURE_GEN_IMAGE", hidden = false)

    object FEATURE_CODING : Feature(4, 4, name = "FEATURE_CODING", hidden = false)

    object FEATURE_K2_THINKING : Feature(5, 5, name = "FEATURE_K2_THINKING", hidden = false)

    object FEATURE_BANANA_SLIDES : Feature(6, 6, name = "FEATURE_BANANA_SLIDES", hidden = false)

    object FEATURE_NORMAL_SLIDES : Feature(7, 7, name = "FEATURE_NORMAL_SLIDES", hidden = false)

    object FEATURE_CLAW : Feature(8, 8, name = "FEATURE_CLAW", hidden = false)

    /**
     * Every UNRECOGNIZED value shares index 9, one past the last known constant, and keeps the raw
     * number and name it was given; as a data class, two instances with equal number and name are
     * equal. Example: forNumber(12) yields an UNRECOGNIZED with number 12.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        Feature(9, number, name, false)

    companion object : EnumCompanion<Feature>() {
        val _entriesForJs: List<Feature>
            get() = entries

        /**
         * Listed in number order, so each constant's position in the list matches its index.
         */
        override fun buildEntries(): List<Feature> =
            kimiListOf(
                FEATURE_UNSPECIFIED,
                FEATURE_DEEP_RESEARCH,
                FEATURE_OK_COMPUTER,
                FEATURE_GEN_IMAGE,
                FEATURE_CODING,
                FEATURE_K2_THINKING,
                FEATURE_BANANA_SLIDES,
                FEATURE_NORMAL_SLIDES,
                FEATURE_CLAW,
            )

        override fun unrecognized(number: Int, name: String): Feature = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive; for example, "feature_claw" matches no branch and
         * goes to unrecognized with that name.
         */
        override fun forName(name: String): Feature =
            when (name) {
                "FEATURE_UNSPECIFIED" -> FEATURE_UNSPECIFIED
                "FEATURE_DEEP_RESEARCH" -> FEATURE_DEEP_RESEARCH
                "FEATURE_OK_COMPUTER" -> FEATURE_OK_COMPUTER
                "FEATURE_GEN_IMAGE" -> FEATURE_GEN_IMAGE
                "FEATURE_CODING" -> FEATURE_CODING
                "FEATURE_K2_THINKING" -> FEATURE_K2_THINKING
                "FEATURE_BANANA_SLIDES" -> FEATURE_BANANA_SLIDES
                "FEATURE_NORMAL_SLIDES" -> FEATURE_NORMAL_SLIDES
                "FEATURE_CLAW" -> FEATURE_CLAW
                else -> unrecognized(name = name)
            }

        /**
         * Numbers 0 to 8 map one-to-one to the constants; negative or larger numbers produce a new
         * UNRECOGNIZED rather than an error.
         */
        override fun forNumber(number: Int): Feature =
            when (number) {
                0 -> FEATURE_UNSPECIFIED
                1 -> FEATURE_DEEP_RESEARCH
                2 -> FEATURE_OK_COMPUTER
                3 -> FEATURE_GEN_IMAGE
                4 -> FEATURE_CODING
                5 -> FEATURE_K2_THINKING
                6 -> FEATURE_BANANA_SLIDES
                7 -> FEATURE_NORMAL_SLIDES
                8 -> FEATURE_CLAW
                else -> unrecognized(number)
            }

    }

    class Serializer : EnumTypeKSerializer<Feature>(Feature)
}
