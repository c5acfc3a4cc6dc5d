/*
 * Applies one timeout value in milliseconds to the request, connect and socket limits of a Ktor
 * timeout configuration.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

internal class SnippetListTimeoutBlock(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(receiver: HttpTimeoutConfig) {
        receiver.requestTimeoutMillis = timeout
        receiver.connectTimeoutMillis = timeout
        receiver.socketTimeoutMillis = timeout
    }
}
