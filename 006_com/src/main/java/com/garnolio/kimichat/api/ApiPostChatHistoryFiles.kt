/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client to the host's base URL plus the
 * path, and returns a KimiResponse typed to ChatSessionFiles. On success the body is decoded as
 * ChatSessionFiles. A 400 or 401 status is decoded as an ErrorResponse, and its message is carried
 * in the result. Every other status, and any thrown error, gives code -1, a fixed message and null
 * data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSessionFiles
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun apiPostChatHistoryFiles(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
) = try {
    val apiResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
        method = httpMethod
        // Query values are added as already encoded and are not escaped again, so callers must
        // pass encoded text.
        url { encodedParameters.appendAll(queryParams) }
        headers {
            // The common headers go in before headerMap. appendAll adds values rather than
            // replacing them, so a header name present in both ends up with both values.
            if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
            appendAll(headerMap)
        }
        body?.let {
            contentType(ContentType.Application.Json)
            setBody(it)
        }
    }.run {
        if (status.isSuccess()) {
            KimiResponse(status.value, status.description, body<ChatSessionFiles>())
        } else if (status.value == 400 || status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${status.value}, errorBody : $this" }
            val errorBody = body<ErrorResponse>()
            KimiResponse<ChatSessionFiles>(status.value, errorBody.message, null, errorBody)
        } else {
            KimiResponse<ChatSessionFiles>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
    }
    apiResponse
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse<ChatSessionFiles>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
}
