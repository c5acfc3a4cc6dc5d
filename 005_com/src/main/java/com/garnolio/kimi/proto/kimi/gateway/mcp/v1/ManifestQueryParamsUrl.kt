/*
 * Appends the given query parameters as already-encoded values to the first URL builder; the
 * second argument is ignored.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ManifestQueryParamsUrl(private val queryParams: Parameters) :
    Function2<URLBuilder,URLBuilder,Unit> {
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
