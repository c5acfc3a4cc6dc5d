/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor
 * HttpTimeoutConfig.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.HttpTimeoutConfig

class ApiRequestV2Timeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
