/*
 * Appends a fixed set of query parameters to the URL being built, adding values alongside any
 * already present rather than replacing them.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class CreateSubscriptionByPaymentTokenRpcUrlBuilder(
    private val queryParams: Parameters
): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
