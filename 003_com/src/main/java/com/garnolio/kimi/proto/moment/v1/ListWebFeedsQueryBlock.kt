/*
 * Adds the stored query parameters, as already encoded, to the first URLBuilder each time it is
 * invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListWebFeedsQueryBlock(
    private val queryParams: Parameters
) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
