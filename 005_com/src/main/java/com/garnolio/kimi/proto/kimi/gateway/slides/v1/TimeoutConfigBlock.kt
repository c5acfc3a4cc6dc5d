/*
 * Timeout configuration block that applies one millisecond value to the request, connect and
 * socket timeouts alike.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class TimeoutConfigBlock(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
