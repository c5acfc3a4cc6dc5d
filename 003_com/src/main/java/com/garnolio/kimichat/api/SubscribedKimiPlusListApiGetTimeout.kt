/*
 * Applies one millisecond value to the request, connect and socket timeouts of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class SubscribedKimiPlusListApiGetTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
