/*
 * Holds the goods returned for a payment token, serialized under the key "goods". The raw field
 * stays nullable so that absence survives serialization, while readers get a non-null value.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetGoodsByPaymentTokenResponse(
    @SerialName("goods")
    val _goods: Goods? = null
) {
    /**
     * Never null: a missing _goods reads as Goods.default.
     */
    val goods: Goods get() = _goods ?: Goods.default

    // Helper for checking whether optional field goods is set.
    val hasGoods: Boolean get() = _goods != null
    companion object { val default: GetGoodsByPaymentTokenResponse = GetGoodsByPaymentTokenResponse() }}
