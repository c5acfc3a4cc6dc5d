/*
 * Builds a log message lazily from an HTTP response's status code and string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

/**
 * 日志
 */
class HomeCaseListErrorLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
