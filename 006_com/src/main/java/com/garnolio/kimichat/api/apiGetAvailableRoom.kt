/*
 * Sends one HTTP request and wraps the reply in a KimiResponse holding GetAvailableRoom.Resp. An
 * HttpRequestBuilder is filled with the URL, method, query, headers and optional JSON body, then
 * run through the shared KimiNet2 client. A 2xx reply gives the parsed body. A 400 or 401 gives
 * the parsed ErrorResponse and its message. Any other status or thrown error gives code -1 with a
 * fixed message.
 */
@file:JvmName("ApiGetAvailableRoomOldKt")
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.ui.call.model.GetAvailableRoom
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun apiGetAvailableRoom(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<GetAvailableRoom.Resp> {
    try {
        val client = KimiNet2.kimiKtor
        val urlStr = KimiNet2.apiBaseUrl(host) + path

        val requestBuilder = HttpRequestBuilder().apply {
            url(urlStr)
            method = httpMethod
            // Query values are appended as already encoded, so callers must encode them first.
            url { encodedParameters.appendAll(queryParams) }

            // appendAll adds values rather than replacing them, so a header name found in both
            // sets is sent with both values.
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }

            // With a null body, no body and no JSON content type are set.
            body?.let {
                contentType(ContentType.Application.Json)
                if (it is OutgoingContent) {
                    setBody(it)
                } else {
                    // Any other body is handed to the serializer with Any as its declared type.
                    setBody(it, typeInfo<Any>())
                }
            }
        }
        val statement = HttpStatement(requestBuilder, client)

        val response: HttpResponse = statement.execute()
        // Every 2xx status counts as success.
        if (response.status.isSuccess()) {
            val data = response.call.bodyNullable(typeInfo<GetAvailableRoom.Resp>())
                .let { it as GetAvailableRoom.Resp }
            return KimiResponse(
                response.status.value,
                response.status.description,
                data
            )
        } else {
            if (response.status.value == 400 || response.status.value == 401) {
                // Interpolating the response logs the response object, not its body text.
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val data = response.call.bodyNullable(typeInfo<ErrorResponse>())
                    .let { it as ErrorResponse }
                return KimiResponse(
                    response.status.value,
                    data.message,
                    null,
                    data
                )
            }
            // 返回一个默认的错误响应
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Throwable also covers serialization and cast failures, so callers get the -1 response
        // instead of an exception.
        e.printStackTrace()
        // 返回一个默认的错误响应
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
