/*
 * Appends already-encoded query parameters to the first URLBuilder it receives and leaves the
 * second builder argument untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListChatsUrlQuery(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(reqBuilder: URLBuilder, respBuilder: URLBuilder) {
        reqBuilder.encodedParameters.appendAll(queryParams)
    }
}
