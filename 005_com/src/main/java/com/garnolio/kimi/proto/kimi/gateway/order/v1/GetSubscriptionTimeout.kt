/*
 * Timeout-config callback that sets the request, connect and socket timeouts to one millisecond
 * value, with no range check.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetSubscriptionTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(capability: HttpTimeoutConfig) {
        capability.requestTimeoutMillis = timeout
        capability.connectTimeoutMillis = timeout
        capability.socketTimeoutMillis = timeout
    }

}
