/*
 * Lazily formats a log message from an HTTP response's numeric status code and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class MarkReadForFollowRpcCallErrorLog constructor(
  private val response: HttpResponse,
) : (() -> String) {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
