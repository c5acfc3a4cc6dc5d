/*
 * Builds a failure log message on demand from the response's numeric status code followed by the
 * HttpResponse's own string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class GetGoodsByPaymentTokenResponseLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String {
        return "onResponse: " + response.status.value + ", errorBody : " + response
    }
}
