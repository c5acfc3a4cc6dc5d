/*
 * Appends the held query parameters to the first builder's encoded parameters, so the values go
 * into the URL as already encoded, and leaves the second builder alone.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class RpcCallUrlBuilderAction(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, self: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
