/*
 * Sets one millisecond value as the request, connect and socket timeouts alike inside an HTTP
 * timeout block.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class ResolveFileURIByShareTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(p1: HttpTimeoutConfig) {
    p1.requestTimeoutMillis = timeout
    p1.connectTimeoutMillis = timeout
    p1.socketTimeoutMillis = timeout
  }
}
