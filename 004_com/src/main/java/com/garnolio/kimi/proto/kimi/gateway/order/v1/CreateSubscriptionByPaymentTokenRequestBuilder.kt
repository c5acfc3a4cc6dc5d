/*
 * Copies a request's values into mutable fields so callers can change some of them and call build
 * to get a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

/**
 * CreateSubscriptionByPaymentTokenRequest 用颁发的Payment Token 创建订阅。
 */
public class CreateSubscriptionByPaymentTokenRequestBuilder(
    request: CreateSubscriptionByPaymentTokenRequest = CreateSubscriptionByPaymentTokenRequest(),
) {
    /**
     * Accepts any CharSequence; build stores it as a String through toString.
     */
    public var paymentToken: CharSequence = request.paymentToken

    public var paymentChannel: PaymentChannel = request.paymentChannel

    /**
     * Stays nullable, so an unset flag stays null after build and hasInPayApp stays false.
     */
    public var _inPayApp: Boolean? = request._inPayApp

    public fun build(): CreateSubscriptionByPaymentTokenRequest = CreateSubscriptionByPaymentTokenRequest(
        paymentToken = paymentToken.toString(),
        paymentChannel = paymentChannel,
        _inPayApp = _inPayApp,
    )
}
