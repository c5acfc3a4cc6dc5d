/*
 * Appends a fixed set of query parameters, as already-encoded values, to the first Ktor URL
 * builder it receives.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ActivityBonusQueryParamsConfigurer(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, builder2: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
