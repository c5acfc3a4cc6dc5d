/*
 * URL builder block that appends the given query parameters, taken as already encoded, to the
 * request URL.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsUrlBlock(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.encodedParameters.appendAll(queryParams)
    }
}
