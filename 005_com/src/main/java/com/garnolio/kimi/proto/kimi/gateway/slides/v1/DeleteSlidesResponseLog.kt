/*
 * When invoked, it returns a log line with the response's numeric status and its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

class DeleteSlidesResponseLog(
    private val response: HttpResponse,
) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
