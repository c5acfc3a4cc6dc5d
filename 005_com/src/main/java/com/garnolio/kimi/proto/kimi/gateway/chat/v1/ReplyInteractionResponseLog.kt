/*
 * Builds a log line from the response's numeric status and the response object's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class ReplyInteractionResponseLog(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String =
        "onResponse: ${resp.status.value}, errorBody : $resp"

}
