/*
 * Applies one timeout value in milliseconds to the request, connect and socket limits alike; for
 * example, 5000 sets all three to 5000 ms.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListRemindersTimeout(
  private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
  operator override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
