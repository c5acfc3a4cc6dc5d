/*
 * Appends all given query parameters to the URL builder's encoded parameters, so Ktor treats their
 * values as already encoded.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class VoteCommentQueryUrl(private val queryParams: Parameters) :
  Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(urlBuilder: URLBuilder, builder: URLBuilder) {
    urlBuilder.encodedParameters.appendAll(queryParams)
  }
}
