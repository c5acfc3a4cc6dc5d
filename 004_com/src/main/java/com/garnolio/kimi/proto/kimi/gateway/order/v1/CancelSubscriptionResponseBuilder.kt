/*
 * Copies a response's subscription into a nested builder for editing; build turns it back, keeping
 * null as absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionBuilder
import com.garnolio.kimi.proto.newBuilder

class CancelSubscriptionResponseBuilder(response: CancelSubscriptionResponse = CancelSubscriptionResponse()) {
    var _subscription: SubscriptionBuilder? = response._subscription?.newBuilder()

    fun build(): CancelSubscriptionResponse = CancelSubscriptionResponse(
        _subscription = _subscription?.build(),
    )
}
