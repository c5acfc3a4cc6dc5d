/*
 * Applies one timeout value to the request, connect and socket limits of an HttpTimeoutConfig, so
 * all three share a single duration.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ManifestTimeoutConfig(private val timeout: Long): Function1<HttpTimeoutConfig,Unit> {
    override fun invoke(httpTimeoutConfig: HttpTimeoutConfig) {
        httpTimeoutConfig.requestTimeoutMillis = timeout
        httpTimeoutConfig.connectTimeoutMillis = timeout
        httpTimeoutConfig.socketTimeoutMillis = timeout
    }
}
