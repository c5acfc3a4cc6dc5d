/*
 * Lazy log message that formats a response's numeric status and the response itself only when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

internal class RestoreArtifactVersionResponseLog(private val resp: HttpResponse):
    () -> String {
    override fun invoke() =
        "onResponse: ${resp.status.value}, errorBody : $resp"
}
