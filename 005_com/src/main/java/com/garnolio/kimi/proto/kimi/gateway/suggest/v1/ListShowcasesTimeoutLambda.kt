/*
 * Applies a single timeout value, in milliseconds, to the request, connect and socket limits of a
 * Ktor timeout configuration.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListShowcasesTimeoutLambda(private val timeout: Long) : kotlin.Function1<io.ktor.client.plugins.HttpTimeoutConfig,kotlin.Unit> {
  override fun invoke(config: HttpTimeoutConfig) {
      config.requestTimeoutMillis = timeout
      config.connectTimeoutMillis = timeout
      config.socketTimeoutMillis = timeout
  }
}
