/*
 * Applies one timeout value to the request, connect and socket limits of an HttpTimeoutConfig, so
 * 3000 sets all three to 3000 milliseconds.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class DeactivateArtifactShareTimeoutLambda(private val timeout: Long) :
    Function1<HttpTimeoutConfig, Unit> {
  override operator fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
