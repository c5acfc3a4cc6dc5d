/*
 * Appends a fixed set of already-encoded query parameters to a URL builder, shaped as a
 * two-builder configuration function.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsConfigurer(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        urlBuilder: URLBuilder,
        newURLBuilder: URLBuilder
    ) {
        // Only the first builder is modified.
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
