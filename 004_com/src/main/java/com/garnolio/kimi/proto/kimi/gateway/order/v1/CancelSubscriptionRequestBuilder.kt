/*
 * Produces a fresh empty request, since the argument has no fields to copy.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class CancelSubscriptionRequestBuilder(request: CancelSubscriptionRequest = CancelSubscriptionRequest()) {

    fun build(): CancelSubscriptionRequest = CancelSubscriptionRequest()
}
