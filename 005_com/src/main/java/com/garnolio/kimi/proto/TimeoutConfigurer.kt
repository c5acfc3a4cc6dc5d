/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of a Ktor
 * timeout config.
 */
package com.garnolio.kimi.proto

import io.ktor.client.plugins.HttpTimeoutConfig
import kotlin.jvm.functions.Function1

class TimeoutConfigurer(
    private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(timeoutConfig: HttpTimeoutConfig) {
        // All three limits get the same value; for example, 60000 sets each to 60 seconds.
        timeoutConfig.requestTimeoutMillis = timeout
        timeoutConfig.connectTimeoutMillis = timeout
        timeoutConfig.socketTimeoutMillis = timeout
    }
}
