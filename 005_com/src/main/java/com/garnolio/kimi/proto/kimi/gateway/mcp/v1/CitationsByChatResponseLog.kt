/*
 * Supplies the log line for a failed HTTP response, showing its numeric status code and then the
 * response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

class CitationsByChatResponseLog(private val resp: HttpResponse) : Function0<String> {
  override fun invoke(): String {
    return "onResponse: ${resp.status.value}, errorBody : $resp"
  }
}
