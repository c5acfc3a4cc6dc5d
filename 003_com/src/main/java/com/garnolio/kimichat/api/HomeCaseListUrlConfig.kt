/*
 * Appends the given query parameters, treated as already encoded, to the first URL builder; the
 * second is not read.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * url配置
 */
class HomeCaseListUrlConfig(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
