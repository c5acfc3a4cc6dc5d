/*
 * Applies one timeout value in milliseconds to a Ktor HttpTimeoutConfig as its request, connect
 * and socket timeouts.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class GetDoneSnippetTimeoutBlock(private val timeOut: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeOut
        config.connectTimeoutMillis = timeOut
        config.socketTimeoutMillis = timeOut
    }
}
