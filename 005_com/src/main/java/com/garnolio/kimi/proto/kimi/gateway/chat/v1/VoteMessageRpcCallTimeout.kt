/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor
 * HttpTimeoutConfig, matching the timeout block in updateChatRpcCall.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class VoteMessageRpcCallTimeout(
    private val timeoutMillis: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeoutMillis
        config.connectTimeoutMillis = timeoutMillis
        config.socketTimeoutMillis = timeoutMillis
    }

}
