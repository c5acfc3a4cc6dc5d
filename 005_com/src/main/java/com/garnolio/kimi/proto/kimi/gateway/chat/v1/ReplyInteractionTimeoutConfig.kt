/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor
 * HttpTimeoutConfig, so all three share the same limit.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ReplyInteractionTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeoutConfig: HttpTimeoutConfig) {
        timeoutConfig.requestTimeoutMillis = timeout
        timeoutConfig.connectTimeoutMillis = timeout
        timeoutConfig.socketTimeoutMillis = timeout
    }
}
