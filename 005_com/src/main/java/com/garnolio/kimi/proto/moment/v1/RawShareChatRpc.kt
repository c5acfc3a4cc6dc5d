/*
 * Sends one HTTP request through the shared Ktor client to the API base for the given host plus
 * path, and wraps the reply in a KimiResponse carrying a GetRawShareChatResponse. Headers come
 * from KimiNet2.addHeader, and a non-null body is sent as JSON. A non-blank x-user-region header
 * updates the stored region before the status is checked. Success deserializes the body as data,
 * other statuses parse an ErrorResponseV2 into message and errorV2, and any thrown error yields
 * code -1 with a fixed message.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun rawShareChatRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetRawShareChatResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path

        val response = client.request(url) {
            method = httpMethod

            url {
                // Added to the already-encoded parameters, so Ktor does not escape these values
                // again; callers pass encoded values.
                encodedParameters.appendAll(queryParams)
            }

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // A zero or negative timeout keeps the client's default limits.
            if (timeout > 0L) {
                timeout {
                    // 覆盖此次请求的超时时间
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        // 更新用户的region
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.run {
            KimiDataCenter.updateUserRegion(this)
        }
        when {
            response.status.isSuccess() -> KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body(),
            )

            !response.status.isSuccess() -> {
                Log.e("KimiNet2") {
                    "onResponse: ${response.status.value}, errorBody : $response"
                }
                // If the error body does not parse as ErrorResponseV2, the exception goes to the
                // catch below and the result is code -1.
                val body = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") {
                    "onResponse body: $body"
                }
                KimiResponse(
                    code = response.status.value,
                    message = body.message,
                    data = null,
                    errorV2 = body
                )
            }

            else -> {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
