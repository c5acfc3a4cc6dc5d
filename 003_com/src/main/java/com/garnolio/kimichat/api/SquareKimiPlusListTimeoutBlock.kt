/*
 * Copies one timeout value into the request, connect and socket limits of whatever
 * HttpTimeoutConfig it is invoked with.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class SquareKimiPlusListTimeoutBlock(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {

    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
