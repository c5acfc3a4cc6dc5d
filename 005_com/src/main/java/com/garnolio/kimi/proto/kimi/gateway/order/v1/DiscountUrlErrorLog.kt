/*
 * Builds a log message lazily from the HTTP status code and the string form of a Ktor response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

internal class DiscountUrlErrorLog(private val response: HttpResponse): () -> String
{
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }
}
