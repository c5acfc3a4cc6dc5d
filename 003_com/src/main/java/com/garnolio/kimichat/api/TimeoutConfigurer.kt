/*
 * Timeout-plugin callback that puts one millisecond value into the request, connect and socket
 * timeouts of the given config.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class TimeoutConfigurer(private val timeoutMillis: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.apply {
            this.requestTimeoutMillis = timeoutMillis
            this.connectTimeoutMillis = timeoutMillis
            this.socketTimeoutMillis = timeoutMillis
        }
    }
}
