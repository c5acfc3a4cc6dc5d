/*
 * A () -> String that builds, only when invoked, a log line with a response's status code and
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class SearchCitationResponseLog(
    private val resp: HttpResponse
) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
