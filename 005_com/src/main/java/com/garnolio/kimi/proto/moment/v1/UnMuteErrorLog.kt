/*
 * Lazily builds a log line from a response's numeric status code and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class UnMuteErrorLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }

}
