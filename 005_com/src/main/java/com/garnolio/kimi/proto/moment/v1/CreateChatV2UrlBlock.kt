/*
 * Appends the given query parameters to the receiver's encoded parameters, so each value must
 * already be URL-encoded.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class CreateChatV2UrlBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
