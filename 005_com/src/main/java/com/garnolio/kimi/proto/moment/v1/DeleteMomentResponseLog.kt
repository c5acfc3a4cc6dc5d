/*
 * Builds, only when invoked, the log line showing an HTTP response's status code and the response
 * itself.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class DeleteMomentResponseLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String {
        val message = "onResponse: ${response.status.value}, errorBody : " + response
        return message
    }
}
