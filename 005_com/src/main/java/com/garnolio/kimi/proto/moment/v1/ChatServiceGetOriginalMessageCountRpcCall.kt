/*
 * Makes one HTTP call for the original-message-count RPC through the shared Ktor client and wraps
 * the result in a KimiResponse. The URL is the host's base URL plus path, and the query parameters
 * are added as already-encoded values. Headers come from KimiNet2.addHeader, a JSON body is
 * attached only when body is non-null, and a positive timeout sets the request, connect and socket
 * limits. A non-blank x-user-region header updates KimiDataCenter before the status is checked. On
 * success the body is decoded, on failure an ErrorResponseV2 is decoded, and any thrown error
 * gives code -1.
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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun chatServiceGetOriginalMessageCountRpcCall(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<GetOriginalMessageCountResponse> = try {
    val client = KimiNet2.kimiKtor
    val url = KimiNet2.apiBaseUrl(host) + path
    val response = client.request {
        this.url(urlString = url)
        this.method = httpMethod
        url {
            // encodedParameters takes keys and values as already percent-encoded, so callers must
            // encode them first.
            encodedParameters.appendAll(queryParams)
        }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A zero or negative timeout leaves the client's default limits in place, while 5000 sets
        // all three limits to 5000 ms.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    // The region is recorded for error responses as well as successful ones, as long as the header
    // is present and not blank.
    response.headers["x-user-region"]?.let {
        if (it.isNotBlank()) {
            KimiDataCenter.updateUserRegion(it)
        }
    }
    if (response.status.isSuccess()) {
        KimiResponse(code = response.status.value, message = response.status.description, data = response.body<GetOriginalMessageCountResponse>())
    } else if (!response.status.isSuccess()) {
        Log.e("KimiNet2") {
            "onResponse: ${response.status.value}, errorBody : $response"
        }
        // For a non-2xx status the error body's message replaces the HTTP status description in
        // the returned response.
        val body = response.body<ErrorResponseV2>()
        Log.e("KimiNet2") {
            "onResponse body: $body"
        }
        KimiResponse<GetOriginalMessageCountResponse>(code = response.status.value, message = body.message, data = null, errorV2 = body)
    } else {
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
} catch (err: Throwable) {
    // Any throwable, including a failed decode of either body shape, becomes code -1 with the
    // fixed fallback message.
    err.printStackTrace()
    KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
    )
}
