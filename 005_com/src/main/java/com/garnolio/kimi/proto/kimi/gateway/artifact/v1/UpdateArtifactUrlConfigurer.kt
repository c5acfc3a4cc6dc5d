/*
 * URL-builder block as a function object that appends pre-encoded query parameters, changing only
 * the first URLBuilder passed in.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class UpdateArtifactUrlConfigurer(private val queryParams: Parameters)
    : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.apply { encodedParameters.appendAll(queryParams) }
    }
}
