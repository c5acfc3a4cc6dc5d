/*
 * Appends the held, already encoded query parameters to the first URL builder and ignores the
 * second.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ListCommentsQueryBuilder(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(builder: URLBuilder, other: URLBuilder) {
    builder.encodedParameters.appendAll(queryParams)
  }
}
