/*
 * Applies one stored millisecond value alike to the request, connect and socket limits of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class SnippetSamplesTimeout(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeoutConfig: HttpTimeoutConfig) {
        timeoutConfig.requestTimeoutMillis = timeout
        timeoutConfig.connectTimeoutMillis = timeout
        timeoutConfig.socketTimeoutMillis = timeout
    }
}
