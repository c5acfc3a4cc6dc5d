/*
 * Appends query parameters, treated as already encoded, to the first URL builder; the second
 * builder argument is ignored.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class UnpinKimiPlusUrlBlock(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        builder: URLBuilder,
        argument: URLBuilder
    ) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
