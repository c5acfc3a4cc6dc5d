/*
 * Sets one timeout value as the request, connect and socket limits on a Ktor timeout config, the
 * same three limits the RPC sets inline.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class CreateChatShareTimeoutBlock(private val timeout: Long)
    : (HttpTimeoutConfig) -> Unit {
    override fun invoke(
        it: HttpTimeoutConfig
    ) {
        it.requestTimeoutMillis = timeout
        it.connectTimeoutMillis = timeout
        it.socketTimeoutMillis = timeout
    }
}
