/*
 * Lazily builds an error log line from an HTTP response's status code and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ResponseLogMessage(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
