/*
 * Sets the request, connect and socket timeouts of a Ktor HttpTimeoutConfig to one millisecond
 * value, for use as a per-request timeout block.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GeneratePaymentTokenTimeoutConfig constructor(private val timeout:Long) :Function1<HttpTimeoutConfig, Unit>{
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
