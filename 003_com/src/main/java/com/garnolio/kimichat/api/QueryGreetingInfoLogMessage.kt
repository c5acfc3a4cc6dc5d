/*
 * Builds the error log text from the response's status code and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class QueryGreetingInfoLogMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }

}
