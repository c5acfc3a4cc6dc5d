/*
 * Appends a fixed set of query parameters, already encoded, to the first builder and ignores the
 * second.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ShowCaseDetailUrlBuilderAction(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(builder: URLBuilder, base: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(queryParams)
        }
    }

}
