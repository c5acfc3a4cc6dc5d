/*
 * A URL builder block that appends query parameters as already-encoded values, changing only the
 * first of its two builder arguments.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetLastChatUrlParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(builder: URLBuilder, builder1: URLBuilder) {
        builder.apply { this.encodedParameters.appendAll(queryParams) }
    }
}
