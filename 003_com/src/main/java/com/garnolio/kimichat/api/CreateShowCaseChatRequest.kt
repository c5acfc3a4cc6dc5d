/*
 * Sends one HTTP request to the show-case chat endpoint and turns every outcome into a
 * KimiResponse<ChatSession>. The URL is KimiNet2's base URL for the host followed by the path,
 * with headers built by KimiNet2.addHeader. A JSON body and per-request timeouts are attached only
 * when supplied. Success decodes a ChatSession, 400 and 401 decode an ErrorResponse, and all other
 * outcomes return code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.plugins.timeout
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.http.Parameters

internal suspend fun createShowCaseChatRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: CreateCaseChat?,
    timeout: Long,
    queryParams: Parameters
) : KimiResponse<ChatSession> {
    return try {
        val resp = KimiNet2.kimiKtor.request("${KimiNet2.apiBaseUrl(host)}${path}") {
            this.method = httpMethod
            // The parameters go into encodedParameters, so Ktor does not escape them again and
            // callers must pass values that are already URL-encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's defaults; for example, 5000 sets the
            // request, connect and socket limits each to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // Any 2xx status counts as success, and the HTTP status code and description are copied
        // into the result along with the decoded session.
        if (resp.status.isSuccess()) {
            KimiResponse(
                resp.status.value,
                resp.status.description,
                resp.body<ChatSession>()
            )
        } else if (resp.status.value == 400 || resp.status.value == 401) {
            // 400/401 responses carry an ErrorResponse body
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            // The message shown to the caller comes from the server's error body, and the full
            // ErrorResponse is kept in the result.
            val errorResponse: ErrorResponse = resp.call.body()
            KimiResponse(
                resp.status.value,
                errorResponse.message,
                null,
                errorResponse
            )
        } else {
            // Other failing codes, such as 404 or 500, drop their real status and report -1, just
            // like a network failure.
            KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    } catch (t: Throwable) {
        // Catching Throwable also turns errors from decoding the success or error body into the
        // same -1 result.
        t.printStackTrace()
        KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
}
