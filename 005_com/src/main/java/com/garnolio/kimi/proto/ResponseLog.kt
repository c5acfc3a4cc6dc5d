/*
 * Lazily builds a log line from the response's status code and string form.
 */
package com.garnolio.kimi.proto

import io.ktor.client.statement.HttpResponse

class ResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : ${response}"
}
