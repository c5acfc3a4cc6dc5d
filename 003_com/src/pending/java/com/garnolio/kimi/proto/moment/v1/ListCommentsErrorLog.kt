/*
 * Builds the error log line from the response's numeric status and its string form, only when
 * invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class ListCommentsErrorLog(private val response: HttpResponse) : () -> String {
  override fun invoke(): String =
    "onResponse: ${response.status.value}, errorBody : ${response}"
}
