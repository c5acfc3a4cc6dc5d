/*
 * Appends the stored query parameters, treated as already encoded, to the first URLBuilder and
 * ignores the second argument.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ChatServiceGetRawShareChatUrlBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder): Unit = builder.encodedParameters.appendAll(queryParams)
}
