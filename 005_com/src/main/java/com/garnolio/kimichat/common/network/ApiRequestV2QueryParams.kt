/*
 * Adds a fixed set of query parameters to a URL being built.
 */
package com.garnolio.kimichat.common.network

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ApiRequestV2QueryParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        // These go into encodedParameters, so values are taken as already percent-encoded and are
        // not escaped again.
        builder.encodedParameters.appendAll(queryParams)
    }
}
