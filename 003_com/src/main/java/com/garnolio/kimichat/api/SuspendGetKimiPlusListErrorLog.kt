/*
 * Function object that builds, only when invoked, an error log line from a response's status code
 * and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

internal class SuspendGetKimiPlusListErrorLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
