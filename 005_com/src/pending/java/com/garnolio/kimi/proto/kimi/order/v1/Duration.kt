/*
 * Pairs an integer duration with a TimeUnit as a serializable, Compose-stable data class whose
 * defaults are zero and TimeUnit.forNumber(0).
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Duration(
  @SerialName("duration")
  public val duration: Int = 0,
  @SerialName("timeUnit")
  public val timeUnit: TimeUnit = TimeUnit.forNumber(0),
) {
  /**
   * Computed on each read from timeUnit.number, so it has no backing field and is not serialized.
   */
  public val timeUnitValue: Int
    get() = timeUnit.number

  public companion object {
    /**
     * Shared instance built entirely from constructor defaults.
     */
    public val Default: Duration = Duration()
  }
}
