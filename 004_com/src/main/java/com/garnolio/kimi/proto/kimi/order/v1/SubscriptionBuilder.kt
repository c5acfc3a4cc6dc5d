/*
 * Provides a mutable copy of a Subscription. The constructor copies each field, turning the nested
 * goods into its own builder. build() then assembles a new Subscription from the current values.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class SubscriptionBuilder(subscription: Subscription = Subscription()) {
    /**
     * Declared as a CharSequence so any character sequence can be assigned. build() converts it
     * with toString().
     */
    var subscriptionId: CharSequence = subscription.subscriptionId
    var _goods: GoodsBuilder? = subscription._goods?.newBuilder()
    var _subscriptionTime: String? = subscription._subscriptionTime
    var _currentStartTime: String? = subscription._currentStartTime
    var _currentEndTime: String? = subscription._currentEndTime
    var _nextBillingTime: String? = subscription._nextBillingTime
    var status: SubscriptionStatus = subscription.status
    var _paymentChannel: PaymentChannel? = subscription._paymentChannel
    var type: Subscription.Type = subscription.type
    var active: Boolean = subscription.active

    /**
     * The arguments are positional, so their order must follow the Subscription constructor. Goods
     * are rebuilt from their builder on each call.
     */
    fun build(): Subscription {
        return Subscription(
            subscriptionId.toString(),
            _goods?.build(),
            _subscriptionTime,
            _currentStartTime,
            _currentEndTime,
            _nextBillingTime,
            status,
            _paymentChannel,
            type,
            active,
        )
    }
}
