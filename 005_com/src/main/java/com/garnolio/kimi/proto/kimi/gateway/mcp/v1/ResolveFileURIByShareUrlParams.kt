package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Appends the stored query parameters as already-encoded values to the first URL builder; the
 * second is not read.
 */
private class ResolveFileURIByShareUrlParams(
  private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(
    p1: URLBuilder,
    p2: URLBuilder,
  ) {
    p1.encodedParameters.appendAll(queryParams)
  }
}
