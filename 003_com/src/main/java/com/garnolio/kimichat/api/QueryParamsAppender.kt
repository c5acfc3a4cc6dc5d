/*
 * URL-builder callback that appends the fixed query parameters, taken as already encoded, to the
 * first builder and ignores the second.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsAppender(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
