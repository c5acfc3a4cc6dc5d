/*
 * Sends one HTTP request through the shared Ktor client, built from host, path, query parameters,
 * headers and an optional JSON body, and maps the reply into a KimiResponse. A non-blank region
 * header is stored before the status is checked. A 2xx reply yields a DeleteChatResponse, other
 * statuses yield an ErrorResponseV2, and anything thrown yields code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.request.setBody
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI

@OptIn(InternalAPI::class)
suspend fun deleteChatRpcCall(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<DeleteChatResponse> {
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            this.method = httpMethod
            // Query values are appended as already encoded, so the caller must pass them encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // With a null body, neither a content type nor a body is set.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody<Any>(body)
                }
            }
            // Zero or a negative value leaves the client's own timeouts in place; for example,
            // 5000 sets all three limits to 5000 ms.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }, kimiKtor).execute()
        //解析Header获取region
        val region = response.headers["x-user-region"]
        // A missing or blank header keeps the previously stored region.
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            val responseS = response.status.value
            val statusMsg = response.status.description
            // Code and message come from the HTTP status line, for example 200 and its
            // description.
            val result = response.call.bodyNullable(typeInfo<DeleteChatResponse>()) as DeleteChatResponse

            KimiResponse(code = responseS, message = statusMsg, data = result)
        } else {
            Log.e("KimiNet2") {
                "onResponse: ${response.status.value}, errorBody : ${response}"
            }
            val errorResponse = response.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2

            Log.e("KimiNet2") {
                "onResponse body: ${errorResponse}"
            }
            val responseS = response.status.value
            // Here the message comes from the error body, which is also kept whole in errorV2.
            KimiResponse(code = responseS, message = errorResponse.message, data = null, errorV2 = errorResponse)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Connection failures, timeouts and body parsing failures all end here with code -1 and a
        // fixed message.
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
