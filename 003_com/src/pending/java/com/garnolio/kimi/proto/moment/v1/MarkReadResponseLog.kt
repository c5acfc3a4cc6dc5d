/*
 * Builds a log line from an HTTP response's numeric status and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class MarkReadResponseLog(private val resp: HttpResponse): () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
