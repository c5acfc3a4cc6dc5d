/*
 * Builds the error log line for a failed response as a String-returning function object.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class ShowCaseErrorLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
