/*
 * Maps the three known strategy codes to enum values and back, falling back to UNRECOGNIZED for
 * any other code.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FeatureStrategy.Serializer::class)
public enum class FeatureStrategy(
    public val number: Int,
) {
    FEATURE_STRATEGY_UNSPECIFIED(0),
    FEATURE_STRATEGY_DOWNGRADE(1),
    FEATURE_STRATEGY_PRIORITY(2),
    UNRECOGNIZED(-1),
    ;

    public class Serializer : EnumKSerializer<FeatureStrategy>(generatedSerializer(), entries, Companion::forNumber)

    public companion object {
        public fun forNumber(number: Int): FeatureStrategy = when (number) {
            0 -> FEATURE_STRATEGY_UNSPECIFIED
            1 -> FEATURE_STRATEGY_DOWNGRADE
            2 -> FEATURE_STRATEGY_PRIORITY
            else -> UNRECOGNIZED
        }
    }
}
