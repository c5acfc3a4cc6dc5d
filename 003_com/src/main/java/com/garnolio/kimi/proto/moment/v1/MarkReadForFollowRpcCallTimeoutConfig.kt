/*
 * Applies one timeout value to Ktor's request, connect and socket timeouts when invoked as a
 * timeout configuration lambda.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class MarkReadForFollowRpcCallTimeoutConfig constructor(
  private val timeout: Long,
) : ((HttpTimeoutConfig) -> Unit) {
  override fun invoke(httpTimeoutConfig: HttpTimeoutConfig) {
    httpTimeoutConfig.run {
      requestTimeoutMillis = timeout
      connectTimeoutMillis = timeout
      socketTimeoutMillis = timeout
    }
  }
}
