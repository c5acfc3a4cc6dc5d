package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Appends the query parameters to the encoded parameters of the request URL.
 */
class AppendQueryParams(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {

    /**
     * Only base is modified and current is ignored. appendAll adds to existing values instead of
     * replacing them, so a name already present keeps its old value and gains another one.
     */
    override fun invoke(base: URLBuilder, current: URLBuilder) {
        base.encodedParameters.appendAll(queryParams)
    }
}
