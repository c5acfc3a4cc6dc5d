/*
 * Builds a log message on demand from an HTTP response's status code and the response itself.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse
import kotlin.jvm.functions.Function0

class ShowCaseRecommendPromptsErrorLog(
    private val response: HttpResponse
): Function0<String> {

    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }
}
