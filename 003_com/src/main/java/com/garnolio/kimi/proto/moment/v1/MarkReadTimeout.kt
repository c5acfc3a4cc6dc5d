/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor timeout
 * config.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class MarkReadTimeout(private val timeout: Long): (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
