/*
 * Formats the status code and the response's string form into a log line, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class VoteMessageRpcCallResponseLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }

}
