/*
 * Sets one millisecond value as the request, connect and socket timeouts of a Ktor
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class UpdateChatTimeoutBlock(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
