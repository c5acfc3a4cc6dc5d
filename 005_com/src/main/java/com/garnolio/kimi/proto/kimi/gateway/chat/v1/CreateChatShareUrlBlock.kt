/*
 * Adds the query parameters, taken as already encoded, to the first URL builder only; the second
 * builder argument is left untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class CreateChatShareUrlBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
