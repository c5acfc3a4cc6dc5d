/*
 * Sends one HTTP request to mark reminders read and wraps the outcome in a KimiResponse. The
 * request is built from the caller's host, path, method, headers, query parameters, optional JSON
 * body and optional timeout, then runs on the shared KimiNet2 client. A non-blank region header
 * from the response is stored in KimiDataCenter before the status is checked. Success bodies
 * decode as MarkReadForReminderResponse and failure bodies as ErrorResponseV2, while any thrown
 * error becomes code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun markReadForReminder(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long = 0,
    queryParams: Parameters
): KimiResponse<MarkReadForReminderResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            method = httpMethod
            // Query parameters are appended after the base URL is parsed, so they join any query
            // already present in path instead of replacing it.
            url {
                parameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body exists, so a null body sends no
            // content type header.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less, including the default 0, leaves the client's own limits
            // in place; 5000, for example, caps both the request and the socket at 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }, client).execute()

        // remember the user's region reported by the server
        response.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<MarkReadForReminderResponse>()
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "request failed: ${response.status}" }
            // If the error payload does not decode as ErrorResponseV2, the exception reaches the
            // catch below and the caller gets the -1 response instead.
            val body = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "error body: $body" }
            return KimiResponse(
                code = response.status.value,
                message = body.message,
                data = null,
                errorV2 = body
            )
        }
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null
        )
    }
}
