/*
 * Timeout configuration block that sets the request, connect and socket timeouts to the one value
 * given, in milliseconds.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListGoodsTimeoutBlock(private val timeout: Long): (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
