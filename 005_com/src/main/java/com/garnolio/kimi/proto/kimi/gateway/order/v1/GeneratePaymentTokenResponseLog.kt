/*
 * Builds a log message on demand from the response's numeric status code and the response's own
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

class GeneratePaymentTokenResponseLog constructor(private val response:HttpResponse) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }
}
