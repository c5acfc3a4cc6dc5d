/*
 * Builds a log message from an HTTP response's status code and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

internal class MemorySettingErrorLambda(private val resp: HttpResponse) : Function0<String> {

    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
