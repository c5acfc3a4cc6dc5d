/*
 * Appends a fixed set of query parameters to the first URL builder passed in, treating them as
 * already encoded; the second builder is ignored.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ActivateArtifactShareQueryParams(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(builder: URLBuilder, _p1: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
