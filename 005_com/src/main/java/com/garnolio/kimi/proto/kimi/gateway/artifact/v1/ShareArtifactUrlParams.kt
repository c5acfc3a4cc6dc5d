/*
 * URL-builder callback that appends the stored query parameters to the first builder's encoded
 * parameters, which treat the values as already encoded.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ShareArtifactUrlParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
