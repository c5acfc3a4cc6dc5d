/*
 * Appends the stored query parameters as already-encoded values to the first URLBuilder; the
 * second argument is never used.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class MuteQueryUrl(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
