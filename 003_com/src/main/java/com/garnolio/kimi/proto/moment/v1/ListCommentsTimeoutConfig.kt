/*
 * Applies one timeout to the request, connect and socket limits of an HttpTimeoutConfig. For
 * example, 3000 sets all three to 3000 ms.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListCommentsTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
