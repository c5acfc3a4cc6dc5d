/*
 * Copies one timeout value into the request, connect and socket limits when invoked with Ktor's
 * HttpTimeoutConfig.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class QueryGreetingInfoTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(receiver: HttpTimeoutConfig) {
        receiver.requestTimeoutMillis = timeout
        receiver.connectTimeoutMillis = timeout
        receiver.socketTimeoutMillis = timeout
    }

}
