/*
 * A serializable response that carries a discount URL under the key "discountUrl", which is empty
 * by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class GetDiscountURLResponse(
  @SerialName("discountUrl")
  public val discountUrl: String = ""
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetDiscountURLResponse = GetDiscountURLResponse()
    /**
     * Returns the same shared instance as default, which Java callers reach as
     * getDefaultInstance().
     */
    val Default: GetDiscountURLResponse get() = default
  }
}
