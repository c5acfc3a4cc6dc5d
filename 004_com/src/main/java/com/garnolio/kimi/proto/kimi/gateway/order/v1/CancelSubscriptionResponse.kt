/*
 * Carries the subscription returned by a cancel call, kept nullable under the serialized key
 * "subscription" so absence survives a round trip.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CancelSubscriptionResponse(
    @SerialName("subscription")
    val _subscription: Subscription? = null,
) {
    /**
     * Falls back to Subscription.Default when absent; use hasSubscription to tell the two cases
     * apart.
     */
    val subscription: Subscription
        get() = _subscription ?: Subscription.Default

    val hasSubscription: Boolean get() = _subscription != null

    companion object {
        val Default = CancelSubscriptionResponse()
        @get:JvmName("getDefaultInstance")
        val default: CancelSubscriptionResponse get() = Default
    }
}
