/*
 * When invoked, sets one millisecond value as the request, connect and socket limits of a Ktor
 * timeout configuration.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class VerifyReceiptsTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {

    override fun invoke(timeoutConfig: HttpTimeoutConfig) {
        timeoutConfig.requestTimeoutMillis = timeout
        timeoutConfig.connectTimeoutMillis = timeout
        timeoutConfig.socketTimeoutMillis = timeout
    }

}
