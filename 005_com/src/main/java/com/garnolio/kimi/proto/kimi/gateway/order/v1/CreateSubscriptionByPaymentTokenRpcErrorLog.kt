/*
 * Builds a log message on demand holding a response's numeric status code and its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class CreateSubscriptionByPaymentTokenRpcErrorLog(
    private val resp: HttpResponse
): () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
