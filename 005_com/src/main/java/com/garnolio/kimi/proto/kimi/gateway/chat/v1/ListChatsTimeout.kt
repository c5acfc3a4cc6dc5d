/*
 * Applies one timeout in milliseconds to the request, connect and socket limits of an
 * HttpTimeoutConfig, the same three fields the inline block sets.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListChatsTimeout(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeoutConfig: HttpTimeoutConfig) {
        timeoutConfig.requestTimeoutMillis = timeout
        timeoutConfig.connectTimeoutMillis = timeout
        timeoutConfig.socketTimeoutMillis = timeout
    }
}
