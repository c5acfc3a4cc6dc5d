/*
 * Builds a log line from an HTTP response's status code and its string form, only when the line is
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

class CreateArtifactErrorLog(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : ${resp.toString()}"
}
