/*
 * Supplies, as a Function0, the error-log text for a response: its numeric status code followed by
 * the response's own string form.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse
import kotlin.jvm.functions.Function0

internal class ArtifactServiceGetArtifactRpcCallErrorLog(
  private val response: HttpResponse,
) : Function0<String> {
  public override fun invoke(): String =
            "onResponse: ${response.status.value}, errorBody : $response"
}
