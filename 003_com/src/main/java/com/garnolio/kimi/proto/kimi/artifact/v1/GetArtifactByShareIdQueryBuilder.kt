/*
 * Adds a preset set of query parameters to a URL builder, changing only the first builder
 * argument.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class GetArtifactByShareIdQueryBuilder(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        // The values are appended as already encoded.
        builder.encodedParameters.appendAll(queryParams)
    }
}
