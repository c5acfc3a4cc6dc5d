/*
 * URL-builder block that appends the held query parameters to the receiver as already-encoded
 * values and ignores its second argument.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class RecommendPromptsQueryParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
