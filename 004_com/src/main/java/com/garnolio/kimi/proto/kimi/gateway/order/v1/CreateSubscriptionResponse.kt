/*
 * Holds the result of creating a subscription as JSON-serializable data: two nullable nested
 * messages stored under their wire names, plus redirect and order id strings that default to
 * empty. Readers use the non-null accessors, which fall back to each type's Default, and the
 * has-flags to tell a missing message from a default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.WechatPassthroughParams
import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateSubscriptionResponse(
    @SerialName("subscription") val _subscription: Subscription? = null,
    @SerialName("redirectUrl") val redirectUrl: String = "",
    @SerialName("orderId") val orderId: String = "",
    @SerialName("wechatPassthroughParams") val _wechatPassthroughParams: WechatPassthroughParams? = null,
) {
    val subscription: Subscription get() = _subscription ?: Subscription.Default
    /**
     * True only when the message was present, which the subscription accessor cannot show because
     * absence also yields Default.
     */
    val hasSubscription: Boolean get() = _subscription != null
    val wechatPassthroughParams: WechatPassthroughParams get() = _wechatPassthroughParams ?: WechatPassthroughParams.Default
    val hasWechatPassthroughParams: Boolean get() = _wechatPassthroughParams != null

    companion object {
        val Default: CreateSubscriptionResponse = CreateSubscriptionResponse()
        @get:JvmName("getDefaultInstance")
        val default: CreateSubscriptionResponse get() = Default
    }
}
