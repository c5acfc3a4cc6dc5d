/*
 * Lazily builds the failed-response log line from the HTTP status code and the response's text.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ChatServiceGetRawShareChatResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
