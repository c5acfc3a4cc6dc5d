/*
 * Lazy log-message supplier giving a response's numeric status code and its string form.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.statement.HttpResponse

class ApiRequestV2ResponseLog(private val resp : HttpResponse) : () -> String {
    override fun invoke(): String =  "onResponse: ${resp.status.value}, errorBody : ${resp}"
}
