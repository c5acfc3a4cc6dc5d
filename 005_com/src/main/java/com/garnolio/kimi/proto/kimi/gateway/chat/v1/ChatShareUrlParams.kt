/*
 * URL-builder callback that appends the given query parameters, taken as already encoded, to the
 * first builder passed in.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ChatShareUrlParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, _builder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
