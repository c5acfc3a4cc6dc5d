/*
 * When invoked, appends the stored query parameters to the first URLBuilder's encoded parameters,
 * so they are added without being escaped again.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ShowCaseDetailUrlConfig(private val parameters: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(parameters)
    }
}
