/*
 * Applies a single timeout value in milliseconds to a Ktor request's overall, connect and socket
 * timeouts when invoked as a timeout-config callback.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * Timeout configurer for BatchGetOutputImages
 */
class BatchGetOutputImagesTimeoutConfigurer(
  private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {
  override fun invoke(timeoutConfig: HttpTimeoutConfig) {
    // All three phases share one limit, so a value of 30000 gives each of them 30 seconds.
    timeoutConfig.requestTimeoutMillis = timeout
    timeoutConfig.connectTimeoutMillis = timeout
    timeoutConfig.socketTimeoutMillis = timeout
  }
}
