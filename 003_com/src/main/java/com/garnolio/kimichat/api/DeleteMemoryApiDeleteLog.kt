/*
 * Builds the error log message lazily from the response status code and the response's string
 * form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class DeleteMemoryApiDeleteLog(private val response: HttpResponse) : Function0<String> {
    override fun invoke() : String = "onResponse: ${response.status.value}, errorBody : $response"
}
