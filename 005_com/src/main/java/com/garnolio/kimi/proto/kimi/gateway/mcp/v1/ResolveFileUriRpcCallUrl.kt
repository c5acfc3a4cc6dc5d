/*
 * Serves as a URL configuration block that appends the given query parameters, already encoded, to
 * the builder; the second URLBuilder argument is not read.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class ResolveFileUriRpcCallUrl(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, current: URLBuilder) {
        with(builder) {
            encodedParameters.appendAll(queryParams)
        }
    }
}
