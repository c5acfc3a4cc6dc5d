/*
 * Lazily builds a log line with a response's numeric status and the response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class GetMessageErrorLog(
    private val resp: HttpResponse,
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
