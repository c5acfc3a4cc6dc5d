/*
 * Appends the given query parameters as already-encoded values to the first URLBuilder it receives
 * and leaves the second builder untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

import kotlin.Unit

/**
 * Url配置
 */
class SearchCitationUrlConfig(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(planBuilder: URLBuilder, basicBuilder: URLBuilder) {
        planBuilder.encodedParameters.appendAll(queryParams)
    }
}
