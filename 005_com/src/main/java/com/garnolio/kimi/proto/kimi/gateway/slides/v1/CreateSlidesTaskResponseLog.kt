/*
 * Supplies a lazily evaluated log line as a () -> String that holds an HttpResponse's numeric
 * status code and its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

class CreateSlidesTaskResponseLog(
    private val response: HttpResponse
) : () -> String {
    override operator fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
