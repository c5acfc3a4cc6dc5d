/*
 * Builds a log line from a streamed HTTP response's numeric status and its string form, only when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class StreamResponseLog(private val response: HttpResponse): () -> String {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
