/*
 * Mutable builder seeded from an existing response; callers change redirectUrl, then build()
 * returns a new immutable response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class CreateSubscriptionByPaymentTokenResponseBuilder(response: CreateSubscriptionByPaymentTokenResponse = CreateSubscriptionByPaymentTokenResponse()) {
    var redirectUrl: CharSequence = response.redirectUrl

    /**
     * toString() snapshots any CharSequence, such as a StringBuilder, into a String.
     */
    fun build(): CreateSubscriptionByPaymentTokenResponse = CreateSubscriptionByPaymentTokenResponse(
        redirectUrl = redirectUrl.toString(),
    )
}
