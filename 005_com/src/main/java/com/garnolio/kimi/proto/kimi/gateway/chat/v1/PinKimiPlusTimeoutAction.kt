/*
 * Timeout block that sets the request, connect and socket timeouts of an HttpTimeoutConfig to one
 * millisecond value, applied exactly as given.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class PinKimiPlusTimeoutAction(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }

}
