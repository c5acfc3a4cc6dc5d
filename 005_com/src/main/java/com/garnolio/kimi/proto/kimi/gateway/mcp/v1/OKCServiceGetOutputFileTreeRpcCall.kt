/*
 * Sends one request to the API for a host and path and wraps the outcome in a KimiResponse. A
 * non-blank x-user-region response header updates KimiDataCenter whatever the status. Success
 * statuses decode the body as GetOutputFileTreeResponse. Other statuses decode and log an
 * ErrorResponseV2 and return its message. Any throw returns code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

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

internal suspend fun OKCService.getOutputFileTreeRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetOutputFileTreeResponse> {
    try {
        val httpClient = KimiNet2.kimiKtor
        val resp = httpClient.request {
            // The path is concatenated as is onto the host's base URL, and no separator is added
            // between them.
            url(KimiNet2.apiBaseUrl(host) + path)
            this.method = httpMethod
            url {
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body is given, so a null body sends neither
            // a body nor a content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A zero or negative timeout leaves the client's own timeouts in place; for example,
            // 5000 sets all three to 5 seconds.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        resp.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        if (resp.status.isSuccess()) {
            val body = resp.body<GetOutputFileTreeResponse>()
            return KimiResponse<GetOutputFileTreeResponse>(code = resp.status.value, message = resp.status.description, data = body)
        } else if (!resp.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: " + resp.status.value + ", errorBody : " + resp }
            // Failure bodies are decoded as ErrorResponseV2, and if that decoding throws, the
            // catch below returns code -1 instead.
            val jsonError = resp.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: " + jsonError }
            return KimiResponse<GetOutputFileTreeResponse>(code = resp.status.value, message = jsonError.message, null, errorV2 = jsonError)
        } else {
            return KimiResponse<GetOutputFileTreeResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse<GetOutputFileTreeResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
