/*
 * Sets the request, connect and socket timeouts of a Ktor HttpTimeoutConfig to one value, as
 * apiPostStreamBody does inline.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.HttpTimeoutConfig

class ApiPostV2TimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.run {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
