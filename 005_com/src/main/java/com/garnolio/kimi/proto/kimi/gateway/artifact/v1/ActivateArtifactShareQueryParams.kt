/*
 * Adds a fixed set of query parameters to a URL builder; the second builder argument is ignored.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ActivateArtifactShareQueryParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(builder: URLBuilder, request: URLBuilder) {
        builder.apply {
            // Values go in as already encoded, so they are not percent-encoded again, and names
            // already present keep their values alongside the new ones.
            encodedParameters.appendAll(queryParams)
        }
    }

}
