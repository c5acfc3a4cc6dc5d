/*
 * Sends one request through the shared Ktor client, using the host's base URL plus the path, and
 * wraps the result in a KimiResponse carrying a MuteResponse. Query parameters, headers from
 * KimiNet2.addHeader, a JSON body and timeouts are applied while the request is built; the body
 * and timeouts are applied only when supplied. An x-user-region header is saved to KimiDataCenter
 * before the status is checked. A failed status returns the server's ErrorResponseV2, and any
 * thrown error returns code -1.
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

suspend inline fun muteRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any? = null,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<MuteResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val call = client.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            // encodedParameters takes the values as already encoded, so they are not escaped a
            // second time.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                when (body) {
                    is OutgoingContent -> setBody(body)
                    else -> setBody(body)
                }
            }
            // Zero or less keeps the client defaults; 5000 sets request, connect and socket limits
            // to 5000 ms each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()
        // Keep the locally stored user region in sync with the server
        val region = call.headers["x-user-region"]
        // This runs before the status check, so error responses also update the region; absent or
        // blank headers are skipped.
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (call.status.isSuccess()) {
            KimiResponse(
                code = call.status.value,
                message = call.status.description,
                data = call.body<MuteResponse>()
            )
        } else if (!call.status.isSuccess()) {
            Log.e("KimiNet2") {
                "onResponse: ${call.status.value}, errorBody : $call"
            }
            // If the error body cannot be read as ErrorResponseV2, the catch below turns the
            // result into code -1.
            val bodyError = call.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                "onResponse body: $bodyError"
            }
            KimiResponse(
                code = call.status.value,
                message = bodyError.message,
                data = null,
                errorV2 = bodyError
            )
        } else {
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Network, timeout and decoding failures all end here with code -1 and null data.
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
