/*
 * Supplies, when invoked, a log line with the response's numeric status code and the response
 * itself.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class OriginalMessageCountResponseLog(
    private val response: HttpResponse,
) : Function0<String> {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
