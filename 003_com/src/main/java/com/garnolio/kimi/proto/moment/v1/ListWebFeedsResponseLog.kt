/*
 * Builds a log message from the response's numeric status and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ListWebFeedsResponseLog(
    private val resp: HttpResponse
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
