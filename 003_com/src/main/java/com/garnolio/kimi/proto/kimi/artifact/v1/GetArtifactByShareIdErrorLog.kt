/*
 * Builds a log message from an HTTP response's numeric status code and the response's string form.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

internal class GetArtifactByShareIdErrorLog(private val response: HttpResponse) :
    () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
