/*
 * Lazily builds a log line from a share-chat response's status code and string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

internal class ShareChatResponseLog(private val resp: HttpResponse): () -> String{
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
