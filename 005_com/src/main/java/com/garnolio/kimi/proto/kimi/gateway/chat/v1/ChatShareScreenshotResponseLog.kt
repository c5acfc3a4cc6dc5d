/*
 * Supplies a lazily built log line that holds an HttpResponse's numeric status code and its string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

internal class ChatShareScreenshotResponseLog(
  private val response: HttpResponse
): () -> String {
  override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
