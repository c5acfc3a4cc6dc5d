/*
 * A function object that builds the log text for a response lazily, only when it is invoked.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class KimiPlusRecommendListErrorMessage(private val response: HttpResponse) : () ->
    String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
