/*
 * Function object that appends held query parameters to the first URLBuilder, ignoring the second.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class SnippetQueryParamsBlock(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(builder: URLBuilder, builder2: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
