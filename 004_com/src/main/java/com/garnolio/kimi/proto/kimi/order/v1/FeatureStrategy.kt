/*
 * Models the order feature-strategy protocol enum as a sealed class. Three singleton objects carry
 * the wire numbers 0 to 2, and UNRECOGNIZED holds any other number or name, so an unknown value is
 * kept instead of rejected. The companion maps names and numbers to those singletons and lists the
 * known entries. It is also handed to the Serializer, which encodes values through the shared enum
 * serializer.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = FeatureStrategy.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class FeatureStrategy(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<FeatureStrategy>(index, number, name, isKnown) {
  companion object : EnumCompanion<FeatureStrategy>() {
    val _entriesForJs: List<FeatureStrategy>
      get() = entries

    /**
     * Only the three known values are listed here; UNRECOGNIZED values are made on demand and are
     * not part of this list.
     */
    override fun buildEntries(): List<FeatureStrategy> = kimiListOf(
        FEATURE_STRATEGY_UNSPECIFIED,
        FEATURE_STRATEGY_DOWNGRADE,
        FEATURE_STRATEGY_PRIORITY,
    )

    override fun unrecognized(number: Int, name: String): FeatureStrategy =
        UNRECOGNIZED(number = number, name = name)

    /**
     * Matching uses the exact constant name, so "FEATURE_STRATEGY_PRIORITY" yields the singleton
     * while "priority" falls through to an unrecognized value.
     */
    override fun forName(name: String): FeatureStrategy = when (name) {
      FEATURE_STRATEGY_UNSPECIFIED.name -> FEATURE_STRATEGY_UNSPECIFIED
      FEATURE_STRATEGY_DOWNGRADE.name -> FEATURE_STRATEGY_DOWNGRADE
      FEATURE_STRATEGY_PRIORITY.name -> FEATURE_STRATEGY_PRIORITY
      else -> unrecognized(name = name)
    }

    /**
     * For example, 1 returns FEATURE_STRATEGY_DOWNGRADE, while 7 or -1 becomes an UNRECOGNIZED
     * carrying that number.
     */
    override fun forNumber(number: Int): FeatureStrategy = when (number) {
      0 -> FEATURE_STRATEGY_UNSPECIFIED
      1 -> FEATURE_STRATEGY_DOWNGRADE
      2 -> FEATURE_STRATEGY_PRIORITY
      else -> unrecognized(number = number)
    }
  }

@StabilityInferred(parameters = 1)
  object FEATURE_STRATEGY_UNSPECIFIED : FeatureStrategy(index = 0, number = 0, name = "FEATURE_STRATEGY_UNSPECIFIED")

@StabilityInferred(parameters = 1)
  object FEATURE_STRATEGY_DOWNGRADE : FeatureStrategy(index = 1, number = 1, name = "FEATURE_STRATEGY_DOWNGRADE")

@StabilityInferred(parameters = 1)
  object FEATURE_STRATEGY_PRIORITY : FeatureStrategy(index = 2, number = 2, name = "FEATURE_STRATEGY_PRIORITY")

/**
 * Every unknown value shares index 3, one past the known ones, and has isKnown false; as a data
 * class, two with equal number and name compare equal.
 */
@StabilityInferred(parameters = 1)
  data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : FeatureStrategy(index = 3, number = number, name = name, isKnown = false)

@StabilityInferred(parameters = 0)
  class Serializer : EnumTypeKSerializer<FeatureStrategy>(Companion)
}
