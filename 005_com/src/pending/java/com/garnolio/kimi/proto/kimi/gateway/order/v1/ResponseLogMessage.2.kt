/*
 * Builds a lazy log line with a response's numeric status and its toString.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class ResponseLogMessage(
    private val response: HttpResponse,
) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }

}
