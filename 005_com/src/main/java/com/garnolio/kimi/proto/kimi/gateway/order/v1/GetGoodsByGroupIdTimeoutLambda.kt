/*
 * Holds one millisecond value and, when invoked, sets the request, connect and socket timeouts of
 * an HttpTimeoutConfig to that value.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class GetGoodsByGroupIdTimeoutLambda(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
