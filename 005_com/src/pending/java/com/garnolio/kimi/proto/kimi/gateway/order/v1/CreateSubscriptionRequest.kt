/*
 * Holds a subscription payment request whose fields serialize under the given names. The action
 * and discount are stored as nullable fields, so an unset value can be told apart from a default
 * one. The public getters fall back to forNumber(0) or an empty string, and the has-flags report
 * whether a value was set.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionAction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateSubscriptionRequest(
    /**
     * 为哪个subscription进行支付
     */
    @SerialName("goodsId") public val goodsId: String = "",
    @SerialName("subscriptionAction") public val _subscriptionAction: SubscriptionAction? = null,
    @SerialName("paymentChannel") public val paymentChannel: PaymentChannel = PaymentChannel.forNumber(0),
    /**
     * 折扣ID
     */
    @SerialName("discountId") public val _discountId: String? = null,
) {
    /**
     * Callers get a non-null action even when none was sent; check hasSubscriptionAction to tell
     * the two apart.
     */
    public val subscriptionAction: SubscriptionAction
        get() = _subscriptionAction ?: SubscriptionAction.forNumber(0)
    public val hasSubscriptionAction: Boolean
        get() = _subscriptionAction != null
    public val subscriptionActionValue: Int
        get() = subscriptionAction.number
    public val paymentChannelValue: Int
        get() = paymentChannel.number
    public val discountId: String
        get() = _discountId ?: ""
    public val hasDiscountId: Boolean
        get() = _discountId != null

    public companion object {
        /**
         * Built entirely from the constructor defaults.
         */
        public val default: CreateSubscriptionRequest = CreateSubscriptionRequest()
    }
}
