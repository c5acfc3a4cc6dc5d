/*
 * Applies one millisecond value to the request, connect and socket limits of the HttpTimeoutConfig
 * it is invoked on.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

internal class MemorySettingTimeoutLambda(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {

    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
