/*
 * A function object that appends its stored query parameters, as already-encoded values, to the
 * encodedParameters of the first URLBuilder it receives.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetGoodsByPaymentTokenQueryParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
