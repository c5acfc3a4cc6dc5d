/*
 * Appends the given parameters to the first URL builder's query as already-encoded values; the
 * second builder goes unused.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetDoneSnippetUrlBlock(private val params: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, builderArg: URLBuilder) {
        builder.encodedParameters.appendAll(params)
    }
}
