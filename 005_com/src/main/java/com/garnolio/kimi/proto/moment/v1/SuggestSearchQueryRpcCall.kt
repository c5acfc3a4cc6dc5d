/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and wraps the outcome in a
 * KimiResponse carrying SuggestSearchQueryResponse. The URL, query parameters, headers, optional
 * JSON body and timeout are all set before execute. A non-blank x-user-region header is passed to
 * KimiDataCenter before the status is checked. A 2xx status is decoded as the success type, other
 * statuses as ErrorResponseV2, and any throwable becomes code -1.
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
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 通用RPC调用方法
 * @param host 请求的Host类型
 * @param body 请求体
 * @param useCommonHeader 是否使用通用请求头
 * @param headerMap 特殊的请求头
 * @param timeout 请求超时时间（毫秒），0表示不设置超时
 * @return KimiResponse 返回响应
 */
suspend inline fun suggestSearchQueryRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
    body: Any?,
    timeout: Long = 0L,
    queryParams: Parameters = Parameters.Empty
): KimiResponse<SuggestSearchQueryResponse> {
    try {
        // 构建完整的URL
        val kimiKtor = KimiNet2.kimiKtor
        // Plain concatenation, so no separator is inserted between the base URL for host and path.
        val callUrl = KimiNet2.apiBaseUrl(host) + path

        // 构建请求
        val response = kimiKtor.prepareRequest {
            url(callUrl)

            // 设置请求方法
            method = httpMethod
            // 添加query参数
            url {
                // These are appended after url(callUrl), so they add to any query already in
                // callUrl rather than replacing it.
                parameters.appendAll(queryParams)
            }
            // 添加头部
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // 设置请求体
            body?.let {
                // The JSON content type is set only when a body exists; a null body sends neither
                // a body nor this header.
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as-is; anything else goes through setBody with type info
                // Any, so serialization depends on the client's configuration.
                when (it) {
                    is OutgoingContent -> setBody(it)
                    else -> setBody<Any>(it)
                }
            }

            // 设置超时
            if (timeout > 0) {
                // A timeout of zero or less leaves the client's default timeout in effect.
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }.execute()

        // 处理响应header中的区域标识
        val userRegion = response.headers["x-user-region"]
        // This runs for error statuses too, before any body is decoded.
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }

        return if (response.status.isSuccess()) {
            val successResponse = response.body<SuggestSearchQueryResponse>()
            KimiResponse(response.status.value, response.status.description, successResponse)
        } else if (response.status.isSuccess()) {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        } else {
            Log.e("KimiNet2") { "request failed: ${response.status}" }

            // If the error body cannot be decoded as ErrorResponseV2, the throw lands in the catch
            // below and yields code -1.
            val errorResponse = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "error response: $errorResponse" }

            return KimiResponse(
                response.status.value,
                errorResponse.message,
                null,
                errorV2 = errorResponse
            )
        }
    } catch (e: Throwable) {
        // Every failure path, including network and decoding errors, ends here with code -1, a
        // fixed message and null data.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
