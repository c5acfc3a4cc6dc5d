/*
 * Appends a fixed set of query parameters to the first URL builder it receives.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class FeaturedWebFeedsQueryAppender(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(requestUrl: URLBuilder, outURLBuilder: URLBuilder) {
        // The values go in as already encoded, so they are added without further escaping.
        requestUrl.encodedParameters.appendAll(queryParams)
    }
}
