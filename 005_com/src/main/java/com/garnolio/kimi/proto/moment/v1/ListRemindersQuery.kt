/*
 * Appends the call's query parameters to the request URL through encodedParameters, so their
 * values are added as already encoded.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListRemindersQuery(
  private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
  override operator fun invoke(builder: URLBuilder, url: URLBuilder) {
    builder.encodedParameters.appendAll(queryParams)
  }
}
