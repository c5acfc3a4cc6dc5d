/*
 * Builds a log line, when invoked, from the response's status code and string form.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

class BatchGetArtifactsInMessagesErrorLog(
    private val resp: HttpResponse
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}" + ", errorBody : " + resp
    }
}
