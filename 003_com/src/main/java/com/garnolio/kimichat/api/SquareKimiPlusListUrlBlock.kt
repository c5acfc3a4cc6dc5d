/*
 * Appends the stored parameters to the first builder's encoded parameters as given, and leaves the
 * second builder untouched.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class SquareKimiPlusListUrlBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, requestUrl: URLBuilder) {
        url.encodedParameters.appendAll(queryParams)
    }
}
