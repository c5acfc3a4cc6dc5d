/*
 * Appends the stored query parameters, as already-encoded values, to the encodedParameters of the
 * first URLBuilder passed in.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class UnpublishDeploymentUrlQuery(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
