/*
 * Appends the given query parameters to the request URL as already-encoded values, so callers pass
 * them pre-encoded.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

@PublishedApi
internal class ToneCloneStatusUrlInit(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
