/*
 * Lazily builds a log line from an HTTP response's status code and its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class ResponseLogMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
