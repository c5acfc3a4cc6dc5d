/*
 * On invocation, formats the response's numeric status code and the HttpResponse's string form
 * into a log message.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.statement.HttpResponse

class ApiPostV2ResponseLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
