/*
 * Applies one timeout value in milliseconds to the request, connect and socket limits of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class ShareKimiPlusTimeoutBlock(val timeout: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
