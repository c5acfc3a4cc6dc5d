/*
 * Builds a deferred log message holding the response's numeric status code and the response's
 * string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ListNotificationResponseLogger(
    private val resp: HttpResponse
): () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
