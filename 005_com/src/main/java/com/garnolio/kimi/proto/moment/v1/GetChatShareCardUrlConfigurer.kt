/*
 * When invoked, appends the query parameters as already-encoded values to the first URL builder;
 * the second builder is not used.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetChatShareCardUrlConfigurer(
    private val queryParams: Parameters
): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
