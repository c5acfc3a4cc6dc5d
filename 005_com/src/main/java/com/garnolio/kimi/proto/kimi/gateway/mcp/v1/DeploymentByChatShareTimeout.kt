/*
 * Timeout-configuration callback that applies one millisecond value to the request, connect and
 * socket timeouts alike, overwriting whatever each held before.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class DeploymentByChatShareTimeout(
  private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
