/*
 * A function object for a Ktor timeout block that sets the request, connect and socket timeouts to
 * one shared millisecond value.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetGoodsByPaymentTokenTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.requestTimeoutMillis  = timeout
        builder.connectTimeoutMillis  = timeout
        builder.socketTimeoutMillis = timeout
    }
}
