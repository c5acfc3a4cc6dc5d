/*
 * Builds, when called, log text holding the response's status code and the response itself.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class GetDoneSnippetErrorMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
