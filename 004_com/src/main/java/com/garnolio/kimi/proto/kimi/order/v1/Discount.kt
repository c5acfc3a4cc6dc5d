/*
 * Serializable pair of optional Money and Duration. Each absent field reads back as that type's
 * default, while hasMoney and hasDuration tell absent from set.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Discount(
  @SerialName("money")
  val _money: Money? = null,
  @SerialName("duration")
  val _duration: Duration? = null,
) {
  val money: Money
    get() = _money ?: Money.default

  /**
   * True even when _money equals Money.default, since only null counts as missing.
   */
  val hasMoney: Boolean
    get() = _money != null

  val duration: Duration
    get() = _duration ?: Duration.default

  val hasDuration: Boolean
    get() = _duration != null

  companion object {
    @get:JvmName("getDefaultInstance")
    val default: Discount = Discount()
    val Default: Discount get() = default

  }
}
