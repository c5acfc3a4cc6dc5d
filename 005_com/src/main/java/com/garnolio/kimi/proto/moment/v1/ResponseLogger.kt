/*
 * Formats a failed response's status code and the response object into log text when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class ResponseLogger(private val response: HttpResponse): () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
