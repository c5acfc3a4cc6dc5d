/*
 * Lazily builds a log line with the HTTP status code and the whole response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.statement.HttpResponse

internal class ListDefaultShowcasesResponseLog(
    private val response: HttpResponse,
) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : ${response}"
}
