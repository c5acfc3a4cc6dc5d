/*
 * Appends the given query parameters to those already on the URL, keeping any that are present,
 * and treats the values as already encoded.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class UrlQueryAppender(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
