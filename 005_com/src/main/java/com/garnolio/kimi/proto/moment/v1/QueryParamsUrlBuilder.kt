/*
 * Appends a fixed set of query parameters, as already-encoded parameters, to the receiver builder
 * of a Ktor url block.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsUrlBuilder(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
