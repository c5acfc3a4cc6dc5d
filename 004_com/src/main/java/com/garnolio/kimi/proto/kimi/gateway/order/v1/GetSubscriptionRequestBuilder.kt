/*
 * Ignores its argument; build() always returns a new request with default values.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GetSubscriptionRequestBuilder(request: GetSubscriptionRequest = GetSubscriptionRequest()) {
    fun build(): GetSubscriptionRequest {
        return GetSubscriptionRequest(
        )
    }
}
