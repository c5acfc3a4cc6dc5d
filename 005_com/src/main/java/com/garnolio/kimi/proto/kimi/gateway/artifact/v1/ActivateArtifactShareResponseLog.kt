/*
 * Produces a log line holding the response's numeric status code and the response's string form,
 * built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

class ActivateArtifactShareResponseLog(private val resp: HttpResponse) :
    () -> String {

    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }

}
