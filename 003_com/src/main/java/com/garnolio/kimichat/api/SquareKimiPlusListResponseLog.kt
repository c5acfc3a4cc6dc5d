/*
 * Builds a log line from the response's status code and string form only when it is invoked.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class SquareKimiPlusListResponseLog(private val response: HttpResponse) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }
}
