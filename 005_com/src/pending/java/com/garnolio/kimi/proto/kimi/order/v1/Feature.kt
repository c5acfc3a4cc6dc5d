/*
 * Pairs each feature value with a fixed integer code and converts codes back to values, so
 * serialization can use a number-based lookup with a fallback for codes it does not know.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = Feature.Serializer::class)
public enum class Feature(
    public val number: Int,
) {
    FEATURE_UNSPECIFIED(0),
    FEATURE_DEEP_RESEARCH(1),
    FEATURE_OK_COMPUTER(2),
    FEATURE_GEN_IMAGE(3),
    FEATURE_CODING(4),
    FEATURE_K2_THINKING(5),
    FEATURE_BANANA_SLIDES(6),
    FEATURE_NORMAL_SLIDES(7),
    UNRECOGNIZED(-1),
    ;

    public class Serializer : EnumKSerializer<Feature>(generatedSerializer(), entries, Companion::forNumber)

    public companion object {
        /**
         * Any code outside 0 to 7, including -1 and, say, 8, yields UNRECOGNIZED, so this lookup
         * never throws.
         */
        public fun forNumber(number: Int): Feature = when (number) {
            0 -> FEATURE_UNSPECIFIED
            1 -> FEATURE_DEEP_RESEARCH
            2 -> FEATURE_OK_COMPUTER
            3 -> FEATURE_GEN_IMAGE
            4 -> FEATURE_CODING
            5 -> FEATURE_K2_THINKING
            6 -> FEATURE_BANANA_SLIDES
            7 -> FEATURE_NORMAL_SLIDES
            else -> UNRECOGNIZED
        }
    }
}
