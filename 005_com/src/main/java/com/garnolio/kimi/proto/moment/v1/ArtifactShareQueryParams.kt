/*
 * Appends a fixed set of already-encoded query parameters to the first URL builder it receives.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ArtifactShareQueryParams(
    private val queryParams: Parameters
) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.encodedParameters.appendAll(queryParams)
    }
}
