/*
 * Two-argument URL block that appends the stored, already-encoded query parameters to the first
 * builder and ignores the second.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class RestoreArtifactVersionQueryBlock(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
