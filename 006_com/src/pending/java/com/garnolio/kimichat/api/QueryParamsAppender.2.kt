/*
 * Appends queryParams to a Ktor URL builder as encoded values, ignoring the second builder.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsAppender(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, other: URLBuilder) {
        url.encodedParameters.appendAll(queryParams)
    }
}
