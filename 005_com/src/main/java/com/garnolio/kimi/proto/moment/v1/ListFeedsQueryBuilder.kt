/*
 * URL-builder callback that appends the given query parameters as already-encoded values and
 * ignores its second builder argument.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ListFeedsQueryBuilder(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, oldBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
