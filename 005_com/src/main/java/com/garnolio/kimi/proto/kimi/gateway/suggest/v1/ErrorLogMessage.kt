/*
 * Lazy log message for a failed HttpResponse, giving its numeric status and the response's string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.statement.HttpResponse

class ErrorLogMessage(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
