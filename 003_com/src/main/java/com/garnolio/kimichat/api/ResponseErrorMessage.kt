/*
 * Supplies, when invoked, a log message with an HTTP response's status code and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

internal class ResponseErrorMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
