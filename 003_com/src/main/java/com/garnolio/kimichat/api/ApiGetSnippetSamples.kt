/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse
 * carrying a SnippetList. Success statuses carry the parsed list. Statuses 400 and 401 carry the
 * parsed ErrorResponse and its message. Any other status, or any throwable, becomes code -1 with a
 * fixed network-error message, so the caller always gets a response object.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetList

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun apiGetSnippetSamples(
        host: Host,
        path: String,
        httpMethod: HttpMethod,
        useCommonHeader: Boolean,
        headerMap: StringValues,
        body: Any?,
        timeout: Long,
        queryParams: Parameters,
): KimiResponse<SnippetList> {
    var kimiResponse: KimiResponse<SnippetList>
    try {
        val client = KimiNet2.kimiKtor
        // The path is appended to the base URL as given, with no separator added.
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = client.request {
            url(url)
            method = httpMethod
            // Query parameters go in as already encoded, so callers must pass them encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body is present.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's own limits. A value such as 5000 sets
            // all three limits to 5000 ms.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        kimiResponse =
            if (response.status.isSuccess()) {
                val code = response.status.value
                val msg = response.status.description
                val data: SnippetList = response.call.body<SnippetList>()
                KimiResponse(code, msg, data)
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody: ErrorResponse = response.call.body<ErrorResponse>()
                KimiResponse(response.status.value, errorBody.message, null, errorBody)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
    } catch (e: Throwable) {
        e.printStackTrace()
        kimiResponse = KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
    return kimiResponse
}
