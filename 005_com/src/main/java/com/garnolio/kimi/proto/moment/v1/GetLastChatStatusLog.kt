/*
 * Builds, only when called, a log line with a reply's HTTP status code and the string form of the
 * response.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class GetLastChatStatusLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke() = "onResponse: ${response.status.value}, errorBody : $response"
}
