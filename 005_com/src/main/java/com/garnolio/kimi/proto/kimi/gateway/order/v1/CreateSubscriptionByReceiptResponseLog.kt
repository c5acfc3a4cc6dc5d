/*
 * Lazy log-message builder that puts the response status code and the response itself into one
 * string.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class CreateSubscriptionByReceiptResponseLog(private val resp: HttpResponse) : () -> String {
    override operator fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
