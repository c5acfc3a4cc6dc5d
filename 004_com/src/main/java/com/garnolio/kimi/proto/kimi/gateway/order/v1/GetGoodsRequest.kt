/*
 * Request with an id that defaults to an empty string and two optional fields stored as nullables,
 * so the getters can return defaults while the has-flags record whether each field was present.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetGoodsRequest(
    @SerialName("id")
    val id: String = "",
    @SerialName("paymentChannel")
    val _paymentChannel: PaymentChannel? = null,
    @SerialName("discountId")
    val _discountId: String? = null,
) {
    val paymentChannel: PaymentChannel
        get() = _paymentChannel ?: PaymentChannel.forNumber(0)

    val hasPaymentChannel: Boolean
        get() = _paymentChannel != null

    /**
     * Reads through the getter, so an unset channel still gives the fallback's number.
     */
    val paymentChannelValue: Int
        get() = paymentChannel.number

    /**
     * An empty result can mean unset or sent empty; check hasDiscountId to tell them apart.
     */
    val discountId: String
        get() = _discountId ?: ""

    val hasDiscountId: Boolean
        get() = _discountId != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: GetGoodsRequest = GetGoodsRequest()
        val Default: GetGoodsRequest get() = default
    }
}
