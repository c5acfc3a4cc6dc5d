package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * URL block that appends the given query parameters as already-encoded values. Its second
 * URLBuilder argument is never used.
 */
internal class DeactivateArtifactShareRpcCallUrl(
    private val queries: Parameters
) : Function2<URLBuilder, URLBuilder,Unit> {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queries)
    }
}
