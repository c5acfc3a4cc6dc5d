/*
 * Appends the given query parameters to the first URL builder as already-encoded values and
 * ignores the second builder.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class DeleteMemoryApiDeleteQuery(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(
        builder: URLBuilder,
        builder2: URLBuilder
    ) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
