/*
 * Sends one HTTP request through the shared Ktor client to the API base URL for the host plus
 * path, then wraps the reply in a KimiResponse. A non-blank "x-user-region" response header is
 * passed to KimiDataCenter before the status is checked. A success status decodes the body as
 * BatchDeleteChatsResponse. Any other status decodes it as ErrorResponseV2 and returns its
 * message.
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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun batchDeleteChatsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<BatchDeleteChatsResponse> {
    try {
        val originUrl = KimiNet2.apiBaseUrl(host) + path
        val kimiResponse = KimiNet2.kimiKtor.request {
            url(originUrl)
            method = httpMethod
            // Query values are appended as already encoded, so callers must pass them encoded.
            url { this.encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // Only a non-null body sets the JSON content type; a null body sends neither.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Zero or below keeps the client's own timeouts; 5000 sets the request, connect and
            // socket limits to 5000 ms each.
            if (timeout > 0) {
                timeout {
                    val originTimeout = timeout
                    requestTimeoutMillis = originTimeout
                    connectTimeoutMillis = originTimeout
                    socketTimeoutMillis = originTimeout
                }
            }
        }
        val region = kimiResponse.headers["x-user-region"]

        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (kimiResponse.status.isSuccess()) {
            return KimiResponse(
                kimiResponse.status.value,
                kimiResponse.status.description,
                kimiResponse.body<BatchDeleteChatsResponse>()
            )
        } else {
            if (kimiResponse.status.isSuccess()) {
                return KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
            Log.e("KimiNet2") { "onResponse: ${kimiResponse.status.value}, errorBody : $kimiResponse" }

            // If the error body does not decode as ErrorResponseV2, the exception goes to the
            // catch below.
            val v: ErrorResponseV2 = kimiResponse.body()
            Log.e("KimiNet2") { "onResponse body: $v" }
            return KimiResponse(kimiResponse.status.value, v.message, null, errorV2 = v)
        }
    } catch (e: Throwable) {
        // Any thrown failure, network or decoding, returns code -1 with a null payload instead of
        // propagating.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
