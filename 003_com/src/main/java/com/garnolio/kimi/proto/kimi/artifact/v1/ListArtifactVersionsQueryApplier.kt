/*
 * Appends the held query parameters, unchanged and treated as already encoded, to the first URL
 * builder it is given.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListArtifactVersionsQueryApplier(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        urlBuilder: URLBuilder,
        currentUrlBuilder: URLBuilder,
    ) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
