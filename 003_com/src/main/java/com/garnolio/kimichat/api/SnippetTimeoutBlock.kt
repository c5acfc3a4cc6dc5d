/*
 * Function object that sets request, connect and socket timeouts of an HttpTimeoutConfig to one
 * millisecond value.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class SnippetTimeoutBlock(private val timeout: Long): (HttpTimeoutConfig) -> Unit {

    override fun invoke(builder: HttpTimeoutConfig) {
        builder.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }

}
