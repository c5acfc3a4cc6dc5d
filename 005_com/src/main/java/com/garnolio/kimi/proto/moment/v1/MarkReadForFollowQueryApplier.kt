/*
 * Appends the captured query parameters to the first URL builder as already-encoded values and
 * ignores the second builder.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class MarkReadForFollowQueryApplier(val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        (builder.encodedParameters.appendAll(queryParams))
    }
}
