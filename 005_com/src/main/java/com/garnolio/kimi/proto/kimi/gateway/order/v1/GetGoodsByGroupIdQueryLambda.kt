/*
 * Holds a set of query parameters and, when invoked, appends them to the encoded parameters of the
 * first URLBuilder.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class GetGoodsByGroupIdQueryLambda(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, current: URLBuilder) {
        builder.apply {
            // The values count as already encoded, so they are not escaped again, and keys that
            // already exist get extra values instead of being replaced.
            encodedParameters.appendAll(queryParams)
        }
    }
}
