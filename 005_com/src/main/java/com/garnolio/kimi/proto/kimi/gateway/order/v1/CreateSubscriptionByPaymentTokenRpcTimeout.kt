/*
 * Applies one timeout value, in milliseconds, to all three Ktor timeout settings: the whole
 * request, the connection and the socket.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class CreateSubscriptionByPaymentTokenRpcTimeout(
    private val timeout: Long
): (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
