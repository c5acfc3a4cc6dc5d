/*
 * Appends a fixed Parameters set to a URLBuilder's encodedParameters, so its names and values are
 * taken as already encoded.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ArtifactShareQueryParamsAppender(private val queryParams: Parameters) : (URLBuilder,URLBuilder) -> Unit {
  override fun invoke(urlBuilder: URLBuilder,defaultUrlBuilder: URLBuilder) {
    urlBuilder.encodedParameters.appendAll(queryParams)
  }
}
