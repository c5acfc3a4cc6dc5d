/*
 * Sets one millisecond value as the request, connect and socket timeouts of a ktor timeout config,
 * so 30000 gives 30 seconds each.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig
import kotlin.jvm.functions.Function1

public class GetKimiPlusTimeoutConfigurer(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
  override fun invoke(config: HttpTimeoutConfig) {
    config.requestTimeoutMillis = timeout
    config.connectTimeoutMillis = timeout
    config.socketTimeoutMillis = timeout
  }
}
