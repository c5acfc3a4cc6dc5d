/*
 * Appends a fixed set of already-encoded query parameters to a Ktor URL builder.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class ChatAiPptQueryParams(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override operator fun invoke(builder: URLBuilder, current: URLBuilder) {
        // Existing parameters are kept; a repeated name gets extra values.
        builder.encodedParameters.appendAll(queryParams)
    }

}
