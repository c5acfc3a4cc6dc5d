/*
 * Sets the request, connect and socket timeouts of a Ktor HttpTimeoutConfig to the single
 * millisecond value given at construction.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ChatShareScreenshotTimeout(
  private val timeout: Long
): (HttpTimeoutConfig) -> Unit {
  override fun invoke(httpTimeoutConfig: HttpTimeoutConfig) {
    httpTimeoutConfig.requestTimeoutMillis = timeout
      httpTimeoutConfig.connectTimeoutMillis = timeout
      httpTimeoutConfig.socketTimeoutMillis = timeout
  }
}
