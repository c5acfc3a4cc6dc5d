/*
 * Adds caller-supplied query parameters to a request URL.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class MarkReadQuery(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(reqUrl: URLBuilder, queryUrl: URLBuilder) {
        // Values are appended as already encoded, so a repeated key gains extra values rather than
        // being replaced.
        reqUrl.encodedParameters.appendAll(queryParams)
    }
}
