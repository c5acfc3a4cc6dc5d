/*
 * Appends a fixed set of query parameters, treated as already encoded, to the first URL builder;
 * the second builder is left untouched.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetFeedQueryParamsApplier(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(first: URLBuilder, second: URLBuilder) {
        first.encodedParameters.appendAll(queryParams)
    }
}
