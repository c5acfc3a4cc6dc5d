/*
 * Function object that appends the given query parameters, taken as already encoded, to the
 * encoded parameters of its first URLBuilder argument.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class SuspendGetKimiPlusListUrlConfig(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
