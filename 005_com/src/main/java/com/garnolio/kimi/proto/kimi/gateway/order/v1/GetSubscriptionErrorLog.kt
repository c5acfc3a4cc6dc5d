/*
 * Lazy log-text supplier that combines the numeric HTTP status with the response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class GetSubscriptionErrorLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }

}
