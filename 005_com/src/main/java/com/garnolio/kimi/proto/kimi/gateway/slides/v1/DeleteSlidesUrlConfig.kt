/*
 * A two-argument URL configuration step that appends the given query parameters, as
 * already-encoded values, to the first builder.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class DeleteSlidesUrlConfig(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(
        builder: URLBuilder,
        current: URLBuilder,
    ) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
