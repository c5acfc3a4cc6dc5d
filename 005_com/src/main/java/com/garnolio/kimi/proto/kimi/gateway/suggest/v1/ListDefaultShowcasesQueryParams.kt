/*
 * Acts as a URL-builder callback that appends the stored parameters to the first builder's encoded
 * parameters. Appending adds to any existing parameters rather than replacing them.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ListDefaultShowcasesQueryParams(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(queryParams)
        }
    }
}
