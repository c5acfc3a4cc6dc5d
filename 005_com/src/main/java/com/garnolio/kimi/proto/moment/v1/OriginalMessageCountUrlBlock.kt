/*
 * Appends the captured, already encoded query parameters to the first URL builder passed in and
 * ignores the second argument.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class OriginalMessageCountUrlBlock(
    private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
