/*
 * Appends the held query parameters, already encoded, to the first URLBuilder it receives and
 * ignores the second.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetCitationsByShareQueryBuilder(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.encodedParameters.appendAll(queryParams)
    }
}
