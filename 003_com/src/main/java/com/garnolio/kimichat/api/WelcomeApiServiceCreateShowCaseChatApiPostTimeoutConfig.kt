/*
 * Applies one millisecond value to Ktor's request, connect and socket timeouts alike, so each of
 * these phases gets the same limit.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class WelcomeApiServiceCreateShowCaseChatApiPostTimeoutConfig(
    private val
            timeout: Long,
): (HttpTimeoutConfig) -> Unit {
  override fun invoke(timeoutConfig: HttpTimeoutConfig) {
      timeoutConfig.requestTimeoutMillis = timeout
      timeoutConfig.connectTimeoutMillis = timeout
      timeoutConfig.socketTimeoutMillis = timeout
  }
}
