/*
 * Applies one millisecond value to all three ktor HttpTimeout limits, so for example 5000 caps the
 * request, connect and socket time at 5000 ms each.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ArtifactShareTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(httpTimeoutConfig: HttpTimeoutConfig) {
    httpTimeoutConfig.requestTimeoutMillis = timeout
    httpTimeoutConfig.connectTimeoutMillis = timeout
    httpTimeoutConfig.socketTimeoutMillis = timeout
  }
}
