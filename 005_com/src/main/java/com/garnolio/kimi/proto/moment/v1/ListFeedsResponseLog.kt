/*
 * Lazily formats a log line from the HTTP status code and the response's string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class ListFeedsResponseLog(
    private val resp: HttpResponse
) : () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
