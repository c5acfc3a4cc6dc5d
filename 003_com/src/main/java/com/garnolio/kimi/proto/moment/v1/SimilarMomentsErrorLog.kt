/*
 * Builds the log message for a failed response only when it is invoked, showing the status code
 * and the response.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

private class SimilarMomentsErrorLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String =
        "onResponse: ${response.status.value}, errorBody : $response"
}
