/*
 * Builds a log line holding a response's numeric status code and the response's own string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class VoteCommentErrorLog(
  private val response: HttpResponse
) : Function0<String> {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : ${response}"
  }
}
