/*
 * Wraps an HttpResponse in a no-argument function that returns a log line with its numeric status
 * and string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

private class GetGoodsByGroupIdErrorStatusLambda(
    private val response: HttpResponse,
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
