/*
 * Builds a log line with an HTTP response's numeric status and its string form, only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class UnpinChatResponseLog(private val resp: HttpResponse): () -> String {
  override fun invoke(): String {
    return "onResponse: ${resp.status.value}, errorBody : $resp"
  }
}
