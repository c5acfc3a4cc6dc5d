/*
 * Builds lazily the log text with the failed response's status code and the response itself.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

internal class ResponseLogMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
