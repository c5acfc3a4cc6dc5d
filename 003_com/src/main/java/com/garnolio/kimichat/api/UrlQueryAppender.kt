/*
 * Appends every given query parameter to the URLBuilder's encoded parameters, so no further
 * encoding is applied; the second builder argument is ignored.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class UrlQueryAppender(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, unused: URLBuilder) {
        url.encodedParameters.appendAll(queryParams)
    }
}
