/*
 * Appends the held query parameters to the encoded parameters of the first URL builder passed in,
 * keeping any existing values.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ShareChatUrlParamsBlock(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        builder: URLBuilder,
        urlBuilder: URLBuilder,
    ) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
