/*
 * When invoked, appends the captured query parameters, as already encoded values, to the first
 * URLBuilder argument and leaves the second one unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class DiscountUrlQueryParams(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit
{
    override fun invoke(builder: URLBuilder, builder1: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
