/*
 * Lazily builds a log line from the HTTP status code and the response's string form, only when
 * invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

public class ListHotHashtagsResponseLog(
  private val response: HttpResponse,
) : Function0<String> {
  public override operator fun invoke(): String =
      "onResponse: ${response.status.value}, errorBody : $response"
}
