/*
 * Adds the given parameters to the URL builder's encoded parameters and ignores the second builder
 * argument. Values are added as given, without further encoding.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsAppender(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
