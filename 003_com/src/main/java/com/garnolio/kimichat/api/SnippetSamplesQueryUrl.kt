/*
 * Appends the stored, already encoded query parameters to the first URL builder it is given,
 * keeping duplicate names.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class SnippetSamplesQueryUrl(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, other: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
