/*
 * Performs one HTTP call through the shared Ktor client and turns every outcome into a response
 * wrapper. The request carries the given query parameters and headers, plus a JSON body when one
 * is given. A positive timeout applies to the whole-request, connect and socket limits alike. A
 * non-blank region header from the reply is stored before the status is checked. A success status
 * yields the decoded body with the status code and text, an error status yields the decoded error
 * body, and any thrown failure yields code -1 with no data.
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

public suspend fun getChatShareScreenshotRpc(
    host: Host, path: String,
    httpMethod: HttpMethod, useCommonHeader: Boolean,
    headerMap: StringValues?, body: Any?, timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetChatShareScreenshotResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val httpResponse = client.request(url) {
            method = httpMethod
            // Parameters go in as already-encoded values, so they are not escaped a second time.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body exists; a null body sets no content
            // type here.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Zero or a negative value keeps the client's default timeouts; for example, 5000 sets
            // all three limits to five seconds.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // 获取user region的value，update到KimiDataCenter中
        val region = httpResponse.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        // 处理不同的状态码
        if (httpResponse.status.isSuccess()) {
            val value = httpResponse.status.value
            val description = httpResponse.status.description
            val data = httpResponse.body<GetChatShareScreenshotResponse>()
            KimiResponse(
                code = value,
                message = description,
                data = data,
            )
        } else if (!httpResponse.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            // Decoding the error body can itself throw, and the catch below then turns that into
            // code -1.
            val errorBody = httpResponse.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            KimiResponse(
                code = httpResponse.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody,
            )
        } else {
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
