/*
 * A Ktor timeout block that sets the request, connect and socket timeouts of an HttpTimeoutConfig
 * to one millisecond value.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ReminderStatusTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        with(config) {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
