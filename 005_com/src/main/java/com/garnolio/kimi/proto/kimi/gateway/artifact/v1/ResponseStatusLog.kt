/*
 * Builds, only when invoked, a log line with the HTTP status code and the response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

private class ResponseStatusLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
