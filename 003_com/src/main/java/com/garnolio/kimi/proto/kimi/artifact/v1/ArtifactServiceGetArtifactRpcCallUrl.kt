/*
 * Appends the stored query parameters to the receiver's encoded parameters as they are, so their
 * values must already be percent-encoded.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import kotlin.jvm.functions.Function2

internal class ArtifactServiceGetArtifactRpcCallUrl(
  private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
  public override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
    receiver.encodedParameters.appendAll(queryParams)
  }
}
