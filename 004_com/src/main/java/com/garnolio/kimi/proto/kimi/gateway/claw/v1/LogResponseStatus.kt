/*
 * When invoked, returns a log line with the response's numeric status code and its toString text.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import io.ktor.client.statement.HttpResponse

class LogResponseStatus(private val response: HttpResponse) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
