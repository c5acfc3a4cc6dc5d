/*
 * Appends the stored query parameters, as already-encoded values, to the first builder; existing
 * parameters with the same names stay alongside them.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListKimiPlusUrlBuilder(
    private val queryParameters: Parameters
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParameters)
    }
}
