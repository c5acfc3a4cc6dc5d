/*
 * Sets one timeout value in milliseconds as the request, connect and socket limits of a Ktor
 * HttpTimeoutConfig, so all three phases share the same bound.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class DiscountUrlTimeout(private val timeout : Long) : (HttpTimeoutConfig) -> Unit
{
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
