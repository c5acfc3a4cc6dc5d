/*
 * Serializable message holding an optional goods entry and a discount id. Reading goods never
 * yields null: an unset entry falls back to Goods.default, while hasGoods reports whether one was
 * supplied.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("UNUSED_PARAMETER", "RedundantModalityModifier")
@Serializable
@Stable
public data class ToolContentGoods(
  @SerialName(value = "goods")
  public val _goods: Goods? = null,
  /**
   * 优惠券id
   */
  @SerialName(value = "discountId")
  public val discountId: String = "",
) {
  public inline val goods: Goods
    get() = _goods ?: Goods.default

  public inline val hasGoods: Boolean
    get() = _goods != null

  public companion object {
    /**
     * Java callers reach this shared empty instance as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: ToolContentGoods = ToolContentGoods()
    val Default: ToolContentGoods get() = default
  }
}
