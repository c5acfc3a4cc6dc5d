/*
 * Builds the log text from a response's status code and the response itself, only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

internal class VerifyReceiptsResponseLog(private val response: HttpResponse) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }

}
