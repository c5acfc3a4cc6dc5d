/*
 * Lazily formats an HttpResponse's numeric status and string form into one log line.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class ContinueChatResponseLog(private val response: HttpResponse): () -> String{
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
