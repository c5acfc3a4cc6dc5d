/*
 * Sends one HTTP request to a path under the host's base URL and wraps the outcome in a
 * KimiResponse. Success statuses decode the body as GetAvailableRoom.Resp, while 400 and 401
 * decode an ErrorResponse and pass its message along. Any other status, or any exception, yields
 * code -1 with a fixed message and null data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.call.model.GetAvailableRoom
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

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

suspend fun apiGetAvailableRoom(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetAvailableRoom.Resp> {
    // Exceptions thrown while building, sending or decoding all reach the catch block below, so
    // this function returns a KimiResponse instead of throwing.
    return try {
        val api = KimiNet2.apiBaseUrl(host) + path
        val response = HttpStatement(
            HttpRequestBuilder().apply {
                url(api)
                method = httpMethod
                // Query parameters are appended after the URL string is set, so they add to any
                // query already written in path.
                url { parameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // A JSON content type is set only when a body exists, so a null body sends
                // neither.
                body?.let {
                    contentType(ContentType.Application.Json)
                    setBody(it)
                }
                // A timeout of zero or less leaves the client's configured timeout in place.
                if (timeout > 0) {
                    this.timeout { requestTimeoutMillis = timeout }
                }
            },
            KimiNet2.kimiKtor
        ).execute()
        if (response.status.isSuccess()) {
            val code = response.status.value
            val message = response.status.description
            val resp = response.body<GetAvailableRoom.Resp>()
            KimiResponse<GetAvailableRoom.Resp>(code, message, resp)
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "apiGet failed: ${response.status}" }
            // Client errors carry an error body with a message for the caller
            val error = response.body<ErrorResponse>()
            KimiResponse<GetAvailableRoom.Resp>(response.status.value, error.message, null, error)
        } else {
            // Other failing statuses, such as 403 or 500, are reported without reading the
            // response body.
            KimiResponse<GetAvailableRoom.Resp>(
                -1,
                "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                null
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse<GetAvailableRoom.Resp>(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null
        )
    }

}
