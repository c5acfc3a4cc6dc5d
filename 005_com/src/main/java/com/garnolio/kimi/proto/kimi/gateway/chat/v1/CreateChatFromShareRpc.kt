/*
 * Sends one create-chat-from-share request through the shared Ktor client and returns a
 * KimiResponse instead of throwing. The URL is the host's API base plus the path, with the query
 * params, headers and an optional JSON body. Any region header in the reply is stored before the
 * status is checked. A success status decodes CreateChatFromShareResponse, and a failure status
 * decodes ErrorResponseV2. Thrown errors become code -1.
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

internal suspend fun createChatFromShareRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<CreateChatFromShareResponse> {
    return try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // Added to encodedParameters, so the values are taken as already encoded and are not
            // escaped again.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no body and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's defaults; for example, 5000 sets 5000
            // ms for the request, connect and socket limits.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // 更新设备用户的地区
        val userRegion = response.headers["x-user-region"]
        // This runs for error statuses as well; a missing or blank header leaves the stored region
        // unchanged.
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        when {
            response.status.isSuccess() -> {
                val body = response.body<CreateChatFromShareResponse>()
                KimiResponse(
                    code = response.status.value,
                    message = response.status.description,
                    data = body
                )
            }
            !response.status.isSuccess() -> {
                Log.e("KimiNet2") {
                    "onResponse: ${response.status.value}, errorBody : $response"
                }
                // If the error body does not decode as ErrorResponseV2, the exception goes to the
                // catch below and the result is code -1.
                val errorRes = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") {
                    "onResponse body: $errorRes"
                }
                KimiResponse(
                    code = response.status.value,
                    message = errorRes.message,
                    data = null,
                    errorV2 = errorRes
                )
            }
            else -> KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null
            )
        }
    } catch (t: Throwable) {
        // Any Throwable, including a decode failure, gives code -1 with the fixed retry message.
        t.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
