/*
 * Sets the request, connect and socket timeouts of a Ktor HttpTimeoutConfig to one shared value in
 * milliseconds.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ActivityBonusTimeoutConfigurer(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
