/*
 * A function object that appends the given query parameters, as already encoded, to the first URL
 * builder and ignores the second.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class KimiPlusRecommendListQueryBlock(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, current: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
