/*
 * Lazily builds the failure log line from the reply's status code and text.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class SuggestSearchQueryResponseLog(
    private val resp: HttpResponse,
) : () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
