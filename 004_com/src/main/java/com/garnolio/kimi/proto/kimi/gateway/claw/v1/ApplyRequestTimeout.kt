/*
 * Sets one millisecond limit for the whole request, the connection and socket inactivity on a Ktor
 * timeout config.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ApplyRequestTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {

    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
