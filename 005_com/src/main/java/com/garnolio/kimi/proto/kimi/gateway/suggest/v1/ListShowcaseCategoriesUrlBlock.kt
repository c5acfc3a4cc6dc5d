/*
 * A URL callback that appends the query parameters as already-encoded values to the first
 * URLBuilder and leaves the second unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class ListShowcaseCategoriesUrlBlock(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(request: URLBuilder, pathSegments: URLBuilder) {
        request.encodedParameters.appendAll(queryParams)
    }
}
