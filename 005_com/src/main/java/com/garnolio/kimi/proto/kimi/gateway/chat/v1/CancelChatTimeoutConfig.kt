/*
 * Applies one stored timeout to the request, connect and socket limits of an HttpTimeoutConfig;
 * 3000 sets each to 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class CancelChatTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        val originTimeout = timeout
        config.requestTimeoutMillis = originTimeout
        config.connectTimeoutMillis = originTimeout
        config.socketTimeoutMillis = originTimeout
    }
}
