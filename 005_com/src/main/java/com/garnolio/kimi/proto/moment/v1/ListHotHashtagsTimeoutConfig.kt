/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of a Ktor
 * HTTP timeout configuration when invoked as its config block.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

// Configure the timeout for the HTTP request.
public class ListHotHashtagsTimeoutConfig(
  private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {
  public override operator fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
