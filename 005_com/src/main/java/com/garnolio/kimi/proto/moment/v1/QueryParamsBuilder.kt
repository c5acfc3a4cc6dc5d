/*
 * A URL builder block that appends all the given query parameters, treating them as already
 * encoded.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class QueryParamsBuilder(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, builder1: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
