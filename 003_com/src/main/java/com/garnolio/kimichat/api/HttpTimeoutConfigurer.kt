/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor
 * HttpTimeoutConfig when invoked.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

internal class HttpTimeoutConfigurer(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(httpTimeoutConfig: HttpTimeoutConfig) {
        httpTimeoutConfig.requestTimeoutMillis = timeout
        httpTimeoutConfig.connectTimeoutMillis = timeout
        httpTimeoutConfig.socketTimeoutMillis = timeout
    }
}
