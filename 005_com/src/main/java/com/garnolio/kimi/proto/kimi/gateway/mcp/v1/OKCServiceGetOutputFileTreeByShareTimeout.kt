/*
 * Configures an HTTP timeout block by giving the request, connect and socket timeouts the same
 * stored millisecond value.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class OKCServiceGetOutputFileTreeByShareTimeout(val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis= timeout
        config.connectTimeoutMillis= timeout
        config.socketTimeoutMillis= timeout
    }
}
