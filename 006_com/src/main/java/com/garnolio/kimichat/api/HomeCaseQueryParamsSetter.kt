/*
 * Function object that appends a fixed set of query parameters, as already-encoded values, to the
 * first URLBuilder it receives.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class HomeCaseQueryParamsSetter(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        builder: URLBuilder,
        ret: URLBuilder
    ) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
