/*
 * Appends the stored query parameters, treated as already encoded, to the first URL builder passed
 * in.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ModifyBlockUrlParamsAppender(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(base: URLBuilder, builder: URLBuilder) {
        base.encodedParameters.appendAll(queryParams)
    }
}
