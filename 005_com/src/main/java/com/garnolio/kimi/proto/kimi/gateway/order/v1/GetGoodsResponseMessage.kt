/*
 * Builds a lazily evaluated log message that holds the HTTP status code and the response's string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class GetGoodsResponseMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
