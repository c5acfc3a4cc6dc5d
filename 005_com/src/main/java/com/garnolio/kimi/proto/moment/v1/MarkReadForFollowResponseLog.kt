/*
 * Supplies the error-status log line lazily and formats the status code and response only when
 * invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class MarkReadForFollowResponseLog(val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
