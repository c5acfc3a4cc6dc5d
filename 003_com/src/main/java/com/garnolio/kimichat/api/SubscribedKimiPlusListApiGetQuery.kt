/*
 * Adds stored query parameters to a URLBuilder as already-encoded values, ignoring the second
 * URLBuilder argument.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class SubscribedKimiPlusListApiGetQuery(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(urlBuilder: URLBuilder, url: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
