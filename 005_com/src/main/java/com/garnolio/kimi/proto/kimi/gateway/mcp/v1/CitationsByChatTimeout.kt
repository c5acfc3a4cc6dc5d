/*
 * Applies one millisecond value to the request, connect and socket timeouts, so 5000 sets all
 * three to five seconds.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class CitationsByChatTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
