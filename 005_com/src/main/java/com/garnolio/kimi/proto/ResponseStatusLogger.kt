/*
 * When invoked, returns a log message with the response's numeric status code and its string form.
 */
package com.garnolio.kimi.proto

import io.ktor.client.statement.HttpResponse
import kotlin.jvm.functions.Function0

class ResponseStatusLogger(
    private val response: HttpResponse,
) : Function0<String> {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
