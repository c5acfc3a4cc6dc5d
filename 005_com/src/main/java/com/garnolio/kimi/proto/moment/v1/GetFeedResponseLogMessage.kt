/*
 * Supplies the error-status log line on demand, combining the numeric status code with the
 * response's string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class GetFeedResponseLogMessage(
    private val response: HttpResponse,
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
