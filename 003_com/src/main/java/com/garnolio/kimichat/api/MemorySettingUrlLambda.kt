/*
 * Appends the stored query parameters as already-encoded values to the first URLBuilder it
 * receives; the second URLBuilder is ignored.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class MemorySettingUrlLambda(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
