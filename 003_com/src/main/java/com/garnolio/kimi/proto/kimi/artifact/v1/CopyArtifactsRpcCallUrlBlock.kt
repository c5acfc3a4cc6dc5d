/*
 * URL block that appends the given query parameters as already encoded values and ignores its
 * second URLBuilder argument.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class CopyArtifactsRpcCallUrlBlock(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, otherUrl: URLBuilder) {
        url.encodedParameters.appendAll(queryParams)
    }
}
