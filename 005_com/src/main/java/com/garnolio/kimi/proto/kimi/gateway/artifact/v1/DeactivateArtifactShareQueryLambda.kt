/*
 * Appends the captured query parameters to the receiver's already-encoded URL parameters. The
 * second URLBuilder argument is left untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class DeactivateArtifactShareQueryLambda(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
  override operator fun invoke(receiver: URLBuilder, builder: URLBuilder) {
    receiver.encodedParameters.appendAll(queryParams)
  }
}
