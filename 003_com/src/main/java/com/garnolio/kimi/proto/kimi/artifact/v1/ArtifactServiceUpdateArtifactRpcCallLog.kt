/*
 * Builds a log line from the response's status code and its string form only when invoked.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

class ArtifactServiceUpdateArtifactRpcCallLog(
  private val resp: HttpResponse,
) : Function0<String> {
  override fun invoke(): String =
      "onResponse: ${resp.status.value}, errorBody : ${resp}"
}
