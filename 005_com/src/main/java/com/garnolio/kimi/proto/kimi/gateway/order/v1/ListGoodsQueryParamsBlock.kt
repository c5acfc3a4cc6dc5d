/*
 * Block that appends the given query parameters, already encoded, to the first URLBuilder and
 * ignores the second argument.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ListGoodsQueryParamsBlock(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
