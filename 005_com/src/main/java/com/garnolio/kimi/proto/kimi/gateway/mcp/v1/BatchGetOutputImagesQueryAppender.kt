/*
 * Appends a fixed set of query parameters to a URL that is being built, when invoked as a Ktor
 * URL-building callback.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Query parameter appender for BatchGetOutputImages
 */
class BatchGetOutputImagesQueryAppender(
  private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(urlBuilder: URLBuilder, context: URLBuilder) {
    // The values go into encodedParameters, so they must already be percent-encoded.
    urlBuilder.encodedParameters.appendAll(queryParams)
  }
}
