/*
 * Applies one timeout to the request, connect and socket limits of an HttpTimeoutConfig. For
 * example, 3000 sets all three to 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ChatServiceDeleteChatRpcCallTimeoutLambda(private val timeout: Long) :
    Function1<HttpTimeoutConfig, Unit> {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
