/*
 * Appends the stored, already-encoded query parameters to the receiver builder; the second builder
 * argument goes unused.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryParamsBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
