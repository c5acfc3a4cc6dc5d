/*
 * Appends the stored, already-encoded query parameters to the receiving URL builder and leaves the
 * second builder argument untouched.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class SnippetListQueryBlock(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, urlBuilder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
