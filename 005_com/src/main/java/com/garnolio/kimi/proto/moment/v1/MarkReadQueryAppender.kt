/*
 * Acts as a URL-builder callback that appends the given query parameters as already-encoded values
 * and ignores its second argument.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class MarkReadQueryAppender(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
