/*
 * Builds a log message from a response's numeric status code and its string form only when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

private class ResolveFileURIByShareResponseLog(private val response: HttpResponse) : () -> String {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : ${response}"
  }
}
