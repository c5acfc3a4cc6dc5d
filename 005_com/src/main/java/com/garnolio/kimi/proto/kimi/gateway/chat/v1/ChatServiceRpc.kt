/*
 * Sends one HTTP request through the shared Ktor client to the API base URL for the given host
 * plus path, and wraps the outcome in a KimiResponse. Query parameters, headers from
 * KimiNet2.addHeader, an optional JSON body and an optional timeout shape the request. A non-blank
 * x-user-region header is stored in KimiDataCenter before the status is examined. A 2xx status
 * decodes GetMessageRecommendPromptsResponse, other statuses decode ErrorResponseV2, and any
 * thrown exception becomes code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun rpcGetMessageRecommendPrompts(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetMessageRecommendPromptsResponse> = try {
    val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
        this.method = httpMethod
        // Parameters go into encodedParameters, so their values must already be percent-encoded;
        // they are not encoded again.
        this.url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A zero or negative timeout keeps the client's default limits; a positive value such as
        // 5000 caps the request, connect and socket time at 5000 ms each.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    // The region is read and saved for every response, error statuses included.
    val userRegion = response.headers["x-user-region"] // X-User-Region
    if (!userRegion.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(userRegion)
    }
    if (response.status.isSuccess()) {
        // 正常返回
        KimiResponse(
            code = response.status.value,
            message = response.status.description,
            data = response.body<GetMessageRecommendPromptsResponse>()
        )
    } else if (response.status.isSuccess()) {
        // 网络连接错误
        KimiResponse<GetMessageRecommendPromptsResponse>(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    } else {
        // 具体错误提示: ErrorResponseV2
        Log.e("KimiNet2") {
            "onResponse: ${response.status.value}, errorBody : $response"
        }
        // If the error body is not ErrorResponseV2 JSON, decoding throws, and the catch below
        // returns code -1.
        val errorBody = response.body<ErrorResponseV2>()
        Log.e("KimiNet2") {
            "onResponse body: $errorBody"
        }
        KimiResponse(
            code = response.status.value, // 原始code
            message = errorBody.message,    // 需要显示的提示信息
            data = null,
            errorV2 = errorBody
        )
    }
} catch (e: Throwable) {
    e.printStackTrace()
    // Timeouts, connection failures and decoding errors all end here with code -1, the generic
    // network message and no data.
    KimiResponse<GetMessageRecommendPromptsResponse>(-1, "网络连接错误，请稍后重试", null)
}
