/*
 * Appends fixed, already-encoded query parameters to the first URLBuilder given, leaving the
 * second untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsApplier(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, anotherBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
