/*
 * Lazy log-message supplier that prints a response's numeric status code followed by the
 * response's own string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

internal class ShareArtifactResponseLog(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
