/*
 * Appends the captured query parameters, taken as already percent-encoded, to the first URLBuilder
 * it receives.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ResumeSubscriptionQueryBlock(private val queryParameters: Parameters) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(builder: URLBuilder, it: URLBuilder) {
    builder.encodedParameters.appendAll(queryParameters)
  }
}
