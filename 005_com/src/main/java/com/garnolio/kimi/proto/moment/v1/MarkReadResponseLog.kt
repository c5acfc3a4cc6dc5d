/*
 * Builds, only when invoked, a log line with the response status code and the response itself.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class MarkReadResponseLog(private val response: HttpResponse): () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
