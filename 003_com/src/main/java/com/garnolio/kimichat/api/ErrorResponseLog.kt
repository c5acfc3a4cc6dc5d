/*
 * Builds a lazy log line from a response's numeric status and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class ErrorResponseLog(private val response: HttpResponse): () -> String {
    override fun invoke(): String {
        return  "onResponse: ${response.status.value}, errorBody : $response"
    }

}
