/*
 * Produces the log line for a failed response, formatting its status code and string form only
 * when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

private class DeactivateArtifactShareResponseLog(private val response: HttpResponse) :
    Function0<String> {
  override operator fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
