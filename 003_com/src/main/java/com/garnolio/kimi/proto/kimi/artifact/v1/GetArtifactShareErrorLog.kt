/*
 * Lazily builds a failed response's log text from its status code and its string form.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

class GetArtifactShareErrorLog(private val response: HttpResponse) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
