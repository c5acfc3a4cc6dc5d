package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Applies query parameters already encoded to the first builder; the second is ignored.
 */
class GetArtifactShareQueryParams(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.encodedParameters.appendAll(queryParams)
    }
}
