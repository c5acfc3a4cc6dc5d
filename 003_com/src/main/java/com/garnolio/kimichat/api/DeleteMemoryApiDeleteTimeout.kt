/*
 * Applies one millisecond value to the request, connect and socket timeouts alike, so 3000 sets
 * all three to 3000 ms.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class DeleteMemoryApiDeleteTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(
        timeOutBuilder: HttpTimeoutConfig
    ) {
        timeOutBuilder.requestTimeoutMillis = timeout
        timeOutBuilder.connectTimeoutMillis = timeout
        timeOutBuilder.socketTimeoutMillis = timeout
    }
}
