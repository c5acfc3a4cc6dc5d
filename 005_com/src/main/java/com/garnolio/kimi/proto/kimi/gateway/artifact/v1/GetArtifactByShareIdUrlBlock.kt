/*
 * Appends the stored query parameters, as already-encoded values, to the first URL builder it is
 * given.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetArtifactByShareIdUrlBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }

}
