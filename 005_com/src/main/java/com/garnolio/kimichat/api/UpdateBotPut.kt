/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and maps the outcome to a
 * KimiResponse. The URL is the host's base URL plus the path, with the query parameters appended.
 * Headers come from KimiNet2.addHeader. The HTTP method is passed in by the caller, so it is not
 * fixed to PUT. A success status decodes a BaseResponse, while 400 and 401 decode an ErrorResponse
 * whose message becomes the response message. Every other status, and any thrown error, gives code
 * -1 with a fixed network-error message and no body.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.call.model.UpdateBot
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * 发送更新 Bot 的请求，并把结果解析为 KimiResponse
 */
suspend fun updateBotPut(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<BaseResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val putResponse = client.request {
            this.url(url)
            method = httpMethod
            this.url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body exists, so a null body sends no
            // content and no content type.
            body?.let {
                contentType(ContentType.Application.Json)
                when (it) {
                    is OutgoingContent -> {
                        setBody(it)
                    }
                    else -> {
                        // Any body that is not OutgoingContent is serialized with type info for
                        // UpdateBot.Req, whatever its runtime class.
                        this.body = it
                        bodyType = typeInfo<UpdateBot.Req>()
                    }
                }
            }
            if (timeout > 0) {   // 0或者负数代表不设置
                // For example, a timeout of 5000 limits the whole request to 5000 ms.
                this.timeout { requestTimeoutMillis = timeout }
            }
        }
        if (putResponse.status.isSuccess()) {
            KimiResponse(
                putResponse.status.value,
                putResponse.status.description,
                putResponse.body<BaseResponse>()
            )
        } else if (putResponse.status.value == 400 || putResponse.status.value == 401) {
            Log.e("KimiNet2") { "request failed: ${putResponse.status}" }
            // If this error body fails to decode, the exception reaches the catch below and the
            // result becomes -1.
            val errResponse = putResponse.body<ErrorResponse>()
            KimiResponse(putResponse.status.value, errResponse.message, null, errResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
