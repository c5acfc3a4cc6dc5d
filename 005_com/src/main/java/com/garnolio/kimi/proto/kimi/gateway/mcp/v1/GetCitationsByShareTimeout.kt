/*
 * Applies one value to the request, connect and socket timeouts of an HttpTimeoutConfig, so 3000
 * sets all three to 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetCitationsByShareTimeout(private val timeoutMillis: Long) :
    Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.requestTimeoutMillis = timeoutMillis
        p1.connectTimeoutMillis = timeoutMillis
        p1.socketTimeoutMillis = timeoutMillis
    }
}
