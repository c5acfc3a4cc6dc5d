/*
 * Builds a log message only when invoked, combining the response's numeric status code with the
 * response's string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class WelcomeApiServiceCreateShowCaseChatApiPostErrorMessage(
    private val
            response: HttpResponse,
): () -> String {
  override fun invoke(): String {
      return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
