/*
 * Lazy log message showing the response status code followed by the response object's own string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

class RestoreArtifactVersionErrorLog(private val response: HttpResponse) :
    Function0<String> {
    override fun invoke(): String {
        val status = response.status.value
        val errorBody = response
        return "onResponse: $status, errorBody : $errorBody"
    }
}
