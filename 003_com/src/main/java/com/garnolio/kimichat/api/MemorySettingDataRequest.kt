/*
 * Sends one Ktor request to a Kimi API host and wraps the outcome in a KimiResponse carrying
 * MemorySettingData. The builder lambda sets URL, method, query parameters (via UrlQueryAppender),
 * headers, an optional JSON body and an optional timeout (via HttpTimeoutConfigurer). Success
 * statuses decode the body. Statuses 400 and 401 are logged through ResponseErrorMessage and
 * decoded as ErrorResponse. Other statuses and thrown errors become code -1 with a fixed
 * network-error message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.memory.MemorySettingData
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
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
import io.ktor.utils.io.InternalAPI
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * 发送请求并将结果封装为 KimiResponse
 */
@OptIn(InternalAPI::class)
internal suspend fun memorySettingDataRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<MemorySettingData> {
    // Everything sits inside try, so a failed decode also ends in the -1 result rather than
    // propagating, including a 400/401 body that does not parse as ErrorResponse.
    val response: KimiResponse<MemorySettingData> = try {
        val client = KimiNet2.kimiKtor
        val urlBuilder: (HttpRequestBuilder) -> Unit = {
            it.url(KimiNet2.apiBaseUrl(host) + path)
            it.method = httpMethod
            it.url(UrlQueryAppender(queryParams)) // 添加url参数
            it.headers(KimiNet2.addHeader(useCommonHeader, headerMap)) // 添加请求头
            if (body != null) {
                it.contentType(ContentType.Application.Json) // 添加content-type.
                // Prebuilt OutgoingContent is sent as is with no type info; any other object
                // carries typeInfo<Any>() for the client's body conversion.
                if (body is OutgoingContent) {
                    it.setBody(body) // 添加body
                    it.bodyType = null
                } else {
                    it.setBody(body) // 添加body
                    it.bodyType = typeInfo<Any>() // 添加body类型
                }
            }
            if (timeout > 0) {
                it.timeout(HttpTimeoutConfigurer(timeout)) // 添加timeout
            }
        }
        val callResponse = client.request(urlBuilder)
        if (callResponse.status.isSuccess()) {
            val respCode = callResponse.status.value
            val respMessage = callResponse.status.description
            val response = callResponse.body<MemorySettingData>()
            KimiResponse(respCode, respMessage, response)
        } else {
            // Only 400 and 401 are decoded as ErrorResponse; a 500, for example, skips logging and
            // returns -1.
            if (callResponse.status.value == 400 || callResponse.status.value == 401) {
                Log.e("KimiNet2", null, ResponseErrorMessage(callResponse))
                val errorResponse = callResponse.body<ErrorResponse>()
                KimiResponse(callResponse.status.value, errorResponse.message, null, errorResponse)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
    return response
}
