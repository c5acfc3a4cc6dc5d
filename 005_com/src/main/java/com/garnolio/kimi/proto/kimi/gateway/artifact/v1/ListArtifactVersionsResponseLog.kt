/*
 * Supplies log text for a failed response, built only when invoked, showing its numeric status and
 * its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

internal class ListArtifactVersionsResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
