/*
 * Appends already-encoded query parameters to the first URL builder it receives; the second
 * builder argument is never read.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

class ListShowcasesQueryLambda(private val queryParams: io.ktor.http.Parameters) :
  kotlin.Function2<io.ktor.http.URLBuilder, io.ktor.http.URLBuilder, kotlin.Unit> {
  override fun invoke(urlBuilder: io.ktor.http.URLBuilder, it: io.ktor.http.URLBuilder) {
    urlBuilder.encodedParameters.appendAll(
      stringValues = queryParams
    )
    return
  }
}
