/*
 * Immutable serializable record pairing a Feature with a count; it defaults to
 * Feature.forNumber(0) and zero, and its companion keeps one shared default instance.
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
   * Computed on each access from feature.number, so it always matches the stored feature.
   */
  public val featureValue: Int
    get() = feature.number

  public companion object {
    /**
     * Java callers reach this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: ActivityBonus = ActivityBonus()
    /**
     * Returns the same stored object as default rather than building a new one.
     */
    val Default: ActivityBonus get() = default
  }
}
