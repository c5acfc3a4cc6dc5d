/*
 * Builds a lazy log message with a response's status code and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

private class ListCommentsResponseLog(val res: HttpResponse): ()->String {
  override operator fun invoke() = "onResponse: ${res.status.value}, errorBody : $res"
}
