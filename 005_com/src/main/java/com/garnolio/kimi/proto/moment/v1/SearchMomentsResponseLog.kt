/*
 * Builds a log line from a response's numeric status and its string form, only when it is invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class SearchMomentsResponseLog(
  private val response: HttpResponse,
) : () -> String {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
