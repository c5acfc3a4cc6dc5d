package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

// Appends the query parameters, already encoded, to the first URL builder only.
class QueryParamsAppender(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    /**
     * Values go in through encodedParameters, so they are sent as given and must already be
     * percent-encoded; encodedUrl is left untouched.
     */
    override fun invoke(rawUrl: URLBuilder, encodedUrl: URLBuilder) {
        rawUrl.encodedParameters.appendAll(queryParams)
    }
}
