/*
 * Appends the given query parameters to the first URL builder's encoded parameters, so their
 * values are added as already encoded.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class BatchGetArtifactsInMessagesUrlBlock(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, mergedUrlBuilder: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
