/*
 * Appends the given query parameters to a URL builder's encoded parameters, so their values are
 * added as already-encoded text.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class UnpinChatQueryParams(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(builder: URLBuilder, b: URLBuilder) {
    builder.encodedParameters.appendAll(queryParams)
  }
}
