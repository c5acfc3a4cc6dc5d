/*
 * Appends preset query parameters to a request URL's encoded parameters, so the values are added
 * as already encoded.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ReminderStatusUrlParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
