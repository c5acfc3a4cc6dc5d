/*
 * Applies one timeout value to all three HttpTimeoutConfig limits. For example, 3000 makes the
 * request, connect and socket timeouts 3000 ms each.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class ListShowcaseCategoriesTimeoutBlock(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
