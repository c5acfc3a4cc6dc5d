/*
 * A timeout callback that sets the request, connect and socket timeouts on the given config to one
 * millisecond value.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListCommentsTimeout(val timeout: Long): (HttpTimeoutConfig)->Unit {
  override fun invoke(config: HttpTimeoutConfig) {
    config.apply {
      requestTimeoutMillis = timeout
      connectTimeoutMillis = timeout
      socketTimeoutMillis = timeout
    }
  }
}
