/*
 * Formats a log line holding a response's numeric status code and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class QueryChatPopupDialogErrorLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }

}
