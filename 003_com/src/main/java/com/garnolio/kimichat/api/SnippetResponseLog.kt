/*
 * Builds the error log text from the response's status code and string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class SnippetResponseLog(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
