/*
 * Gives a mutable copy of a CreateSubscriptionRequest. Its fields start from the given message, or
 * from an all-default one, and may be reassigned. build() then turns them into a new immutable
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionAction

public class CreateSubscriptionRequestBuilder(
    message: CreateSubscriptionRequest = CreateSubscriptionRequest(),
) {
    /**
     * 商品套餐 ID
     */
    public var goodsId: CharSequence = message.goodsId

    /**
     * 订阅行为
     */
    public var _subscriptionAction: SubscriptionAction? = message._subscriptionAction

    /**
     * 支付渠道
     */
    public var paymentChannel: PaymentChannel = message.paymentChannel

    /**
     * discount ID
     */
    public var _discountId: CharSequence? = message._discountId

    /**
     * Converts the CharSequence fields to String. A null discount ID stays null, so the built
     * request keeps the unset state.
     */
    public fun build(): CreateSubscriptionRequest = CreateSubscriptionRequest(
        goodsId = goodsId.toString(),
        _subscriptionAction = _subscriptionAction,
        paymentChannel = paymentChannel,
        _discountId = _discountId?.toString(),
    )
}
