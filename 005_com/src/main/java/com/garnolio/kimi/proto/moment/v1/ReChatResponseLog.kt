/*
 * Lazily formats a log line with an HTTP response's status code and the response itself.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

private class ReChatResponseLog(private val response: HttpResponse) : Function0<String> {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
