/*
 * Appends the stored query parameters to the first URL builder as already-encoded values when
 * invoked, and ignores the second builder.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ChatHistoryFilesQueryBlock(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(urlB: URLBuilder, other: URLBuilder) {
        urlB.encodedParameters.appendAll(queryParams)
    }

}
