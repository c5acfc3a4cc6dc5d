/*
 * Lazy log-message supplier that pairs a failed response's numeric status with the response's
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

class ChatShareErrorResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String =  "onResponse: ${this.response.status.value}, errorBody : ${this.response}"
}
