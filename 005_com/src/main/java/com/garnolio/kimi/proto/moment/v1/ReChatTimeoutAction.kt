/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class ReChatTimeoutAction(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(it: HttpTimeoutConfig) {
        it.requestTimeoutMillis = timeout
        it.connectTimeoutMillis = timeout
        it.socketTimeoutMillis = timeout
    }
}
