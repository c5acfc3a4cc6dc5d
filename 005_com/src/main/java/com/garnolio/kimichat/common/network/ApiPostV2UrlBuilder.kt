/*
 * Appends the given query parameters to the first URLBuilder's encodedParameters, so the values
 * are added as already encoded.
 */
package com.garnolio.kimichat.common.network

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ApiPostV2UrlBuilder(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
