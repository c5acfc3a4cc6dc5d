/*
 * Appends the given query parameters to the request URL's encoded parameters and keeps any already
 * present. The second builder argument is ignored.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class CitationsByChatUrlInit(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
    receiver.encodedParameters.appendAll(queryParams)
  }
}
