/*
 * Turns one PUT of a string map, sent as JSON, into a KimiResponse, so callers get a status code,
 * a message and either a body or an error instead of an exception. A successful status carries the
 * parsed BaseResponse, and 400 or 401 carry the server's ErrorResponse message. Every other status
 * and any thrown error both become code -1 with the same fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the profile update as a PUT to the Kimi host on the default dispatcher.
internal suspend fun updateUserProfileResp(body: Map<String, String>): KimiResponse<BaseResponse> =
    withContext(Dispatchers.Default) {
        // These empty values add no query parameters or extra headers, and a timeout of 0 means
        // the guard below never sets a per-request timeout.
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val timeout = 0L
        try {
            val client = KimiNet2.kimiKtor
            val builder = HttpRequestBuilder()
            builder.url(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/user/profile")
            builder.method = HttpMethod.Put
            builder.url { parameters.appendAll(queryParams) }
            builder.headers(KimiNet2.addHeader(true, headerMap))
            builder.contentType(ContentType.Application.Json)
            builder.setBody(body)
            if (timeout > 0L) {
                builder.timeout { requestTimeoutMillis = timeout }
            }
            val response = HttpStatement(builder, client).execute()
            if (response.status.isSuccess()) {
                KimiResponse(response.status.value, response.status.description, response.body<BaseResponse>())
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                // If the error body cannot be parsed as ErrorResponse, the exception falls to the
                // catch below, so the caller gets -1 rather than 400 or 401.
                val error = response.body<ErrorResponse>()
                KimiResponse(response.status.value, error.message, null, error)
            } else {
                // Any other status is reported as a generic network error.
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        } catch (e: Throwable) {
            // The failure is only printed here and not rethrown.
            e.printStackTrace()
            KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
    }
