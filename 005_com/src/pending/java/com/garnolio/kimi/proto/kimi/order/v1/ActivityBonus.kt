/*
 * Pairs a Feature with a count as a serializable, Compose-stable data class whose defaults are
 * Feature.forNumber(0) and zero.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ActivityBonus(
  @SerialName("feature")
  public val feature: Feature = Feature.forNumber(0),
  @SerialName("count")
  public val count: Int = 0,
) {
  /**
   * Computed on each read from feature.number, so it has no backing field and is not serialized.
   */
  public val featureValue: Int
    get() = feature.number

  public companion object {
    /**
     * Shared instance built entirely from constructor defaults.
     */
    public val Default: ActivityBonus = ActivityBonus()
  }
}
