/*
 * Builds a log line with the status code and the response's string form only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class GetChatShareCardErrorLog(
    private val resp: HttpResponse
): () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
