/*
 * Serializable response with optional goods and discount payload. The nullable backing fields
 * record whether each value was present, while the plain accessors fall back to each type's
 * Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetGoodsResponse(
    @SerialName("goods")
    val _goods: Goods? = null,
    @SerialName("discountPayload")
    val _discountPayload: DiscountPayload? = null
) {
    val goods: Goods get() = _goods ?: Goods.Default

    /**
     * Tells an absent goods field apart from one equal to Goods.Default, which the goods getter
     * alone cannot.
     */
    val hasGoods: Boolean get() = _goods != null

    val discountPayload: DiscountPayload get() = _discountPayload ?: DiscountPayload.Default

    val hasDiscountPayload: Boolean get() = _discountPayload != null

    companion object {
        val Default: GetGoodsResponse = GetGoodsResponse()
        /**
         * Java callers see this as getDefaultInstance(), returning the shared Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetGoodsResponse get() = Default
    }
}
