package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

// Appends the query parameters to the request URL.
public class ListHotHashtagsQueryParams(
  private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
  public override operator fun invoke(builder: URLBuilder, url: URLBuilder) {
    // The values are appended as already encoded, so they must be percent-encoded beforehand; the
    // url argument is not read.
    builder.encodedParameters.appendAll(queryParams)
  }
}
