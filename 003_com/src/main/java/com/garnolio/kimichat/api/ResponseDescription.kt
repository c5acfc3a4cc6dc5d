/*
 * Lazily builds a log line with the response status code and the response's string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class ResponseDescription(private val httpResponse: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse"
}
