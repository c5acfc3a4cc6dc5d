package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Appends the held query parameters, treated as already encoded, to the first URLBuilder and
 * ignores the second.
 */
class UpdateChatQueryBlock(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
