/*
 * Sets one millisecond value as the request, connect and socket timeout of the given
 * HttpTimeoutConfig.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class HomeCaseListPostTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
  override fun invoke(_this: HttpTimeoutConfig) {
    _this.requestTimeoutMillis = timeout
    _this.connectTimeoutMillis = timeout
    _this.socketTimeoutMillis = timeout
  }
}
