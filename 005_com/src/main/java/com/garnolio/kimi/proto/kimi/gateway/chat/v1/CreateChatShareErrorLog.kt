/*
 * Builds the log text from the HTTP status code and the response's string form only when it is
 * called.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

private class CreateChatShareErrorLog(private val response: HttpResponse) : () -> String {
    override fun invoke() = "onResponse: ${response.status.value}, errorBody : $response"
}
