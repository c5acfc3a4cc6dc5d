/*
 * Sets the request, connect and socket timeouts all to one captured millisecond value, so 3000
 * caps each at three seconds.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ResumeSubscriptionTimeoutBlock(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
