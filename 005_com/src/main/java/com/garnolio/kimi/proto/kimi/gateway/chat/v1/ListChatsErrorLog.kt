/*
 * A function object that formats a response's status code and the response itself into a log line.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class ListChatsErrorLog(
    private val resp: HttpResponse
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
