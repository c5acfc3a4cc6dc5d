/*
 * Appends the given query parameters, as already encoded values, to the URL builder when passed as
 * Ktor's url block.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

import kotlin.Unit

class QueryParamsAction(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(takeFrom: URLBuilder, other: URLBuilder) {
        takeFrom.encodedParameters.appendAll(queryParams)
    }
}
