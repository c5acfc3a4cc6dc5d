/*
 * Builds a log message with the HTTP status code and the response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

class GetArtifactByShareIdResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : ${response}"
}
