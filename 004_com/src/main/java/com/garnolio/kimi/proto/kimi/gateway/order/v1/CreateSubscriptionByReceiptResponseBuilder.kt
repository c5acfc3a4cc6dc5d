/*
 * A mutable builder seeded from an existing response, or from an empty one; build() copies the
 * current orderId into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class CreateSubscriptionByReceiptResponseBuilder(
    response: CreateSubscriptionByReceiptResponse = CreateSubscriptionByReceiptResponse()
) {
    var orderId: CharSequence = response.orderId

    fun build(): CreateSubscriptionByReceiptResponse {
        // toString() copies any CharSequence, such as a StringBuilder, as it is at this call.
        return CreateSubscriptionByReceiptResponse(
            orderId = orderId.toString()
        )
    }
}
