/*
 * Log message built only when invoked, combining the HTTP status code with the response's string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

internal class ListGoodsResponseMessage(private val response: HttpResponse): () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
