/*
 * Sets one millisecond value as the request, connect and socket timeouts of a Ktor
 * HttpTimeoutConfig, the same three limits the reminder call sets.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListNotificationTimeoutConfigurer(
    private val timeout: Long
): (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
