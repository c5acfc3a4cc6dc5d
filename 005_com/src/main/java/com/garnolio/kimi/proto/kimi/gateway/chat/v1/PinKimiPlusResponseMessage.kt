/*
 * Lazily builds a log line holding the status code and the response text, only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class PinKimiPlusResponseMessage(private val response: HttpResponse) : (() -> String) {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
