/*
 * URL callback that appends the given query parameters, already encoded, to the first URLBuilder.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class SubscribedKimiPlusListUrlConfig(val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
