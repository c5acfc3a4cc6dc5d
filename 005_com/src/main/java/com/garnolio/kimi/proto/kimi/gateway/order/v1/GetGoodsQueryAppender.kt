/*
 * Adds a fixed set of query parameters to a request URL, in the shape Ktor's two-URL builder
 * callback expects.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetGoodsQueryAppender(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        defaultRequest: URLBuilder,
        requestUrl: URLBuilder
    ) {
        // Only the first builder is changed. The entries go into the already-encoded parameter
        // list, so they are sent as given and are not encoded again.
        defaultRequest.encodedParameters.appendAll(queryParams)
    }
}
