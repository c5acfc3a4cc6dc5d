/*
 * Builds a log line with the response status code and the response's string form, only when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class ChatServiceDeleteChatRpcCallResponseLog(private val response: HttpResponse) :
    Function0<String> {
  override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
