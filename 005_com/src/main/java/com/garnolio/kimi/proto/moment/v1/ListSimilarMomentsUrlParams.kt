/*
 * Appends the given already-encoded query parameters to the first URL builder and leaves the
 * second untouched.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListSimilarMomentsUrlParams(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(u1: URLBuilder, u2: URLBuilder) {
        u1.encodedParameters.appendAll(queryParams)
    }
}
