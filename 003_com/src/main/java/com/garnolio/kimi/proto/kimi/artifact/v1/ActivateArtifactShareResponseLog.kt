/*
 * Builds a log line from a response's numeric status code and the response object's own string
 * form.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

class ActivateArtifactShareResponseLog(private val response: HttpResponse) : Function0<String> {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
