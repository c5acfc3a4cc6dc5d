/*
 * Appends the given query parameters, already encoded, to the first URL builder and ignores the
 * second one.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryGreetingInfoUrlBuilder(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, ignored: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }

}
