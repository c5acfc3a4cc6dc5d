/*
 * Holds a serializable receipt-based subscription request whose optional discount id stays
 * nullable, so an absent value differs from an empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateSubscriptionByReceiptRequest(
    val receipt: String = "",
    val paymentChannel: PaymentChannel = PaymentChannel.forNumber(0),
    val goodsId: String = "",
    @SerialName("discountId") val _discountId: String? = null
) {
    val paymentChannelValue: Int get() = paymentChannel.number
    /**
     * An empty-string discount id still gives true here, while discountId reads empty in both
     * cases.
     */
    val hasDiscountId: Boolean get() = _discountId != null
    val discountId: String get() = _discountId ?: ""

    companion object {
        val Default = CreateSubscriptionByReceiptRequest()
        /**
         * Lets Java callers reach the shared default instance as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: CreateSubscriptionByReceiptRequest get() = Default
    }
}
