/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of a Ktor
 * HTTP timeout config.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ShareChatTimeoutBlock(private val timeout: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(httpTimeoutConfig: HttpTimeoutConfig) {
        httpTimeoutConfig.requestTimeoutMillis = timeout
        httpTimeoutConfig.connectTimeoutMillis = timeout
        httpTimeoutConfig.socketTimeoutMillis = timeout
    }
}
