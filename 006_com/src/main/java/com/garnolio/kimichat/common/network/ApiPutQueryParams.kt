/*
 * Appends the query parameters, taken as already encoded, to the URL builder and ignores the
 * second builder argument.
 */
package com.garnolio.kimichat.common.network

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ApiPutQueryParams(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
