/*
 * Appends the given query parameters as already-encoded values to the first URLBuilder and leaves
 * the second builder untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetActivityStatusUrlConfig constructor(private val queryParams:Parameters) :Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(first: URLBuilder, second: URLBuilder) {
        first.encodedParameters.appendAll(queryParams)
    }
}
