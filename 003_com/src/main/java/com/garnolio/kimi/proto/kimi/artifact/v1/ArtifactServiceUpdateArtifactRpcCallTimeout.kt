/*
 * When invoked, applies one timeout value in milliseconds to the request, connect and socket
 * limits of an HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ArtifactServiceUpdateArtifactRpcCallTimeout(
  private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
