/*
 * Applies one timeout value to the request, connect and socket limits of an HttpTimeoutConfig; for
 * example, 3000 caps each at 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig
import kotlin.jvm.functions.Function1

internal class ArtifactServiceGetArtifactRpcCallTimeout(
  private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {
  public override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
