/*
 * When invoked, appends the stored query parameters to the first URL builder's encoded parameters,
 * so they are not escaped again.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ArtifactServiceUpdateArtifactRpcCallUrl(
  private val qsParam: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(pathBuilder: URLBuilder, builder: URLBuilder) {
    pathBuilder.encodedParameters.appendAll(qsParam)
  }
}
