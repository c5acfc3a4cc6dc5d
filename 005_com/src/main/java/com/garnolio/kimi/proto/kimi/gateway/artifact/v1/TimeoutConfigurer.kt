/*
 * Applies one timeout value to the request, connect and socket limits of a Ktor HttpTimeoutConfig,
 * so all three share the same millisecond bound.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class TimeoutConfigurer(private val timeout: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
