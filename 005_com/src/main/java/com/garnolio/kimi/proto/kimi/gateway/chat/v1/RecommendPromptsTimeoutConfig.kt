/*
 * Timeout block that sets the request, connect and socket limits to one millisecond value and
 * applies any value given, even zero or negative.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class RecommendPromptsTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(it: HttpTimeoutConfig) {
        it.requestTimeoutMillis = timeout
        it.connectTimeoutMillis = timeout
        it.socketTimeoutMillis = timeout
    }
}
