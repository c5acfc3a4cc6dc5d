/*
 * Mutable builder for the response: the secondary constructor copies an existing response's
 * fields, and build turns each CharSequence back into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GeneratePaymentTokenResponseBuilder() {
    var paymentToken: CharSequence = ""
    var orderId: CharSequence = ""

    constructor(base: GeneratePaymentTokenResponse) : this() {
        paymentToken = base.paymentToken
        orderId = base.orderId
    }

    fun build(): GeneratePaymentTokenResponse = GeneratePaymentTokenResponse(
        paymentToken = paymentToken.toString(),
        orderId = orderId.toString()
    )
}
