/*
 * Sends one HTTP request through the shared Ktor client and turns the outcome into a KimiResponse
 * carrying a ChatSession. The caller supplies host, path, method, query parameters, an optional
 * body and extra headers, and can ask for the common headers to be added first. Success bodies are
 * read as ChatSession and 400 or 401 bodies as ErrorResponse. Every other status, and any thrown
 * exception, becomes code -1 with the fixed network-error message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.ModifyChatTitle
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend inline fun modifyChatTitleRequest(
    host: Host,
    url: String,
    method: HttpMethod,
    jsonBody: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headers: StringValues,
): KimiResponse<ChatSession> = try {
    val response = KimiNet2.kimiKtor.request {
        // prepare for request
        this.url("${KimiNet2.apiBaseUrl(host)}$url")
        this.method = method
        // Parameters go in as already encoded, so the caller must encode the values themselves.
        this.url { encodedParameters.appendAll(queryParams) }
        this.headers {
            if (useCommonHeader) {
                // The common headers carry the access token (Authorization) as well.
                appendAll(KimiNet2.commonHeaderParameters())
            }
            // Caller headers are appended after the common ones, so a shared name ends up with
            // both values rather than being replaced.
            appendAll(headers)
        }
        if (jsonBody != null) {
            contentType(ContentType.Application.Json)
            // OutgoingContent is sent as it is; any other non-null body is serialized as
            // ModifyChatTitle.Req, whatever its runtime class.
            if (jsonBody is OutgoingContent) setBody(jsonBody) else setBody(
                jsonBody,
                typeInfo<ModifyChatTitle.Req>(),
            )
        }
    }
    when {
        response.status.isSuccess() -> {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body()
            )
        }

        response.status.value == 400 || response.status.value == 401 -> {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the error body cannot be parsed as ErrorResponse, the exception falls to the
            // catch below and yields code -1.
            response.body<ErrorResponse>().let {
                KimiResponse(
                    code = response.status.value,
                    message = it.message,
                    data = null,
                    errorResponse = it
                )
            }
        }

        else -> {
            // A status such as 404 or 500 is reported as -1, so the real status code is lost.
            KimiResponse(
                code = -1,
                "网络连接错误，请稍后重试",
                data = null,
            )
        }
    }
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
    )
}
