/*
 * Appends the given query parameters, taken as already encoded, to the first URL builder passed
 * in.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class VerifyReceiptsUrlConfig(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(urlBuilder: URLBuilder, argument: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }

}
