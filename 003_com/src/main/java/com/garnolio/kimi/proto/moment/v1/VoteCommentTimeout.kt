/*
 * Applies one millisecond value to all three timeouts in a Ktor timeout configuration: request,
 * connect and socket.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class VoteCommentTimeout(private val timeout: Long) :
  Function1<HttpTimeoutConfig, Unit> {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
