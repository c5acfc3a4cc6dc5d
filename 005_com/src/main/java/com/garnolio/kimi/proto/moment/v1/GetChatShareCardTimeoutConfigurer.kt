/*
 * When invoked, sets one millisecond value as the request, connect and socket timeouts of a Ktor
 * timeout config.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetChatShareCardTimeoutConfigurer(
    private val timeout: Long
): (HttpTimeoutConfig) -> Unit {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.requestTimeoutMillis = timeout
        builder.connectTimeoutMillis = timeout
        builder.socketTimeoutMillis = timeout
    }
}
