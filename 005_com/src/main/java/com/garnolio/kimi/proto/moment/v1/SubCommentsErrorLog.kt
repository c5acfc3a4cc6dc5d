/*
 * Lazily formats the log line for a failed response's status code and response object.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class SubCommentsErrorLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
