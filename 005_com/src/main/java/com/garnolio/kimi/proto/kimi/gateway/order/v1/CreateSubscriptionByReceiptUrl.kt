/*
 * URL block that appends the given query parameters, taken as already encoded, to the first
 * builder it receives.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class CreateSubscriptionByReceiptUrl(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(queryParams)
        }
    }
}
