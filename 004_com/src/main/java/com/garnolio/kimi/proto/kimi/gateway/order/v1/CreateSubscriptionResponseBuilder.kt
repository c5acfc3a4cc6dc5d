/*
 * Mutable builder that copies a CreateSubscriptionResponse into editable fields, turning nested
 * messages into their own builders; build() converts everything back into a new immutable
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.WechatPassthroughParamsBuilder
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateSubscriptionResponseBuilder(defaultInstance: CreateSubscriptionResponse = CreateSubscriptionResponse()) {
    /**
     * Stays null when the source lacked a subscription, so build() leaves it absent instead of
     * writing a default.
     */
    var _subscription: SubscriptionBuilder? = defaultInstance._subscription?.newBuilder()
    var redirectUrl: CharSequence = defaultInstance.redirectUrl
    var orderId: CharSequence = defaultInstance.orderId
    var _wechatPassthroughParams: WechatPassthroughParamsBuilder? = defaultInstance._wechatPassthroughParams?.newBuilder()

    fun build(): CreateSubscriptionResponse {
        return CreateSubscriptionResponse(
            _subscription = _subscription?.build(),
            redirectUrl = redirectUrl.toString(),
            orderId = orderId.toString(),
            _wechatPassthroughParams = _wechatPassthroughParams?.build(),
        )
    }
}
