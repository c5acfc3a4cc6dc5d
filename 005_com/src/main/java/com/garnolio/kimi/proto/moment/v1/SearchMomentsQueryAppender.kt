/*
 * Appends the held query parameters as already-encoded values to the first URL builder. The second
 * builder is ignored.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class SearchMomentsQueryAppender(
  private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(builder: URLBuilder, url: URLBuilder) {
    builder.encodedParameters.appendAll(queryParams)
  }
}
