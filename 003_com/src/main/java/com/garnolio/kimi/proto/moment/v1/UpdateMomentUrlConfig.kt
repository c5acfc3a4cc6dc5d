/*
 * Appends the stored query parameters, treated as already encoded, to the first URLBuilder it is
 * invoked with.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class UpdateMomentUrlConfig(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, builder1: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
