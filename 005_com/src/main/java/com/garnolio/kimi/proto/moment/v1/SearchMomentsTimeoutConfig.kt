/*
 * Applies one timeout value in milliseconds to the request, connect and socket limits of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class SearchMomentsTimeoutConfig(
  private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
