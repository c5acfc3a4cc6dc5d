/*
 * Appends the held query parameters to a URL builder's encoded parameters and ignores the second
 * builder argument.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetArtifactShareQueryParams(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, unused: URLBuilder) {
        url.encodedParameters.appendAll(queryParams)
    }
}
