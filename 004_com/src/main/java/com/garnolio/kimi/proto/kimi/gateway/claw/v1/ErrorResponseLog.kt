/*
 * Builds the log text from a response's numeric status and the response's string form, for use as
 * a Log.e message function.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import io.ktor.client.statement.HttpResponse

class ErrorResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }
}
