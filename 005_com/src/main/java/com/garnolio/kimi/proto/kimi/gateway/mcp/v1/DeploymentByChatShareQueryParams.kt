/*
 * Adapts a fixed Parameters set into a URL-builder callback that appends every entry to the first
 * builder's encoded query parameters.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class DeploymentByChatShareQueryParams(
  private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(
    it: URLBuilder,
    urlBuilder: URLBuilder,
  ) {
    it.encodedParameters.appendAll(queryParams)
  }
}
