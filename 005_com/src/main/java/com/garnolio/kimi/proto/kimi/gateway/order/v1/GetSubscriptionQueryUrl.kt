/*
 * URL-builder callback that appends preset, already-encoded query parameters to its first builder
 * and ignores the second.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetSubscriptionQueryUrl(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
