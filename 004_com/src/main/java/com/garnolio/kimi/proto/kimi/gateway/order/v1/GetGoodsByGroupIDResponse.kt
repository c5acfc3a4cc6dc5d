/*
 * Holds a serializable response whose goods field may be absent; goods always yields a non-null
 * value by falling back to Goods.default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetGoodsByGroupIDResponse(
  @SerialName("goods")
  val _goods: Goods? = null,
) {
  public val goods: Goods
    get() = _goods ?: Goods.default

  /**
   * This is the only way to tell an omitted field from one explicitly set to the default.
   */
  public val hasGoods: Boolean
    get() = _goods != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetGoodsByGroupIDResponse = GetGoodsByGroupIDResponse()
    val Default: GetGoodsByGroupIDResponse get() = default
  }
}
