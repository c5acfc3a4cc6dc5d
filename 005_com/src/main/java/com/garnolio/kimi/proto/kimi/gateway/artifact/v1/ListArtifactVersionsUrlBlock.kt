/*
 * URL builder block that appends the held query parameters, already encoded, to the first builder
 * it receives.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ListArtifactVersionsUrlBlock(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, receiver2: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
