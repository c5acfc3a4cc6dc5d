/*
 * Applies one millisecond value to the request, connect and socket timeouts. For example, 3000
 * sets all three to 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class TimeoutConfigurer(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
