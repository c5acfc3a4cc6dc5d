/*
 * Holds the serializable fields of a subscription-creation request. The two optional fields are
 * stored as nullable values so that "unset" can be told apart from a default value. Public getters
 * supply fallbacks, and the has* flags report whether a value is present.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionAction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class CreateSubscriptionRequest(
    /**
     * 商品套餐 ID
     */
    @SerialName("goodsId")
    val goodsId: String = "",
    /**
     * 订阅行为
     */
    @SerialName("subscriptionAction")
    val _subscriptionAction: SubscriptionAction? = null,
    /**
     * 支付渠道
     */
    @SerialName("paymentChannel")
    val paymentChannel: PaymentChannel = PaymentChannel.forNumber(0),
    /**
     * discount ID
     */
    @SerialName("discountId")
    val _discountId: String? = null,
) {
    /**
     * Falls back to the action numbered 0 when unset, so callers never get null; use
     * hasSubscriptionAction to tell the two cases apart.
     */
    public val subscriptionAction: SubscriptionAction
        get() = _subscriptionAction ?: SubscriptionAction.forNumber(0)

    public val hasSubscriptionAction: Boolean
        get() = _subscriptionAction != null

    public val subscriptionActionValue: Int
        get() = subscriptionAction.number

    public val paymentChannelValue: Int
        get() = paymentChannel.number

    /**
     * An unset ID and one set to an empty string read the same here; only hasDiscountId
     * distinguishes them.
     */
    public val discountId: String
        get() = _discountId ?: ""

    public val hasDiscountId: Boolean
        get() = _discountId != null

    public companion object {
        /**
         * Shared instance with every field at its default; getDefaultInstance exposes it to Java
         * callers.
         */
        public val Default: CreateSubscriptionRequest = CreateSubscriptionRequest()
        @get:JvmName("getDefaultInstance")
        val default: CreateSubscriptionRequest get() = Default
    }
}
