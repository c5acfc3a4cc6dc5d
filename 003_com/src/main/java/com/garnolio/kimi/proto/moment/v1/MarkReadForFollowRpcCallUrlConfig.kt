package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class MarkReadForFollowRpcCallUrlConfig constructor(
  private val queryParams: Parameters,
) : ((URLBuilder, URLBuilder) -> Unit) {
  // Ktor passes the same builder as receiver and argument; only the receiver is used.
  override fun invoke(urlBuilder: URLBuilder, urlBuilderArg: URLBuilder) {
    // Parameters are appended as already encoded and never replace existing ones; duplicates
    // accumulate.
    urlBuilder.apply {
      encodedParameters.appendAll(queryParams)
    }
  }
}
