/*
 * Builds a lazy log message that gives a response's status code and its string form.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

class ListArtifactVersionsErrorMessage(
    private val response: HttpResponse,
) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
