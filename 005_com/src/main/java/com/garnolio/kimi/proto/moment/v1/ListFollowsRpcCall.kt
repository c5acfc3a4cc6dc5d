/*
 * Sends one HTTP request to the base URL for the given host plus the path, and wraps the reply in
 * a KimiResponse. On success it carries a decoded ListFollowsResponse, and on any other status it
 * carries a decoded ErrorResponseV2. A non-blank x-user-region header is copied into
 * KimiDataCenter before the status is checked. Any thrown error is caught and reported as code -1
 * with a fixed message.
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

internal suspend fun listFollowsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListFollowsResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = client.request(url) {
            method = httpMethod
            url {
                // Ktor's encodedParameters takes names and values as already encoded, so callers
                // must pass them encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body; a null body sends neither a
            // body nor a content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A timeout of zero or less leaves the client's own limits in place. A value such as
            // 5000 caps request, connect and socket time at 5000 ms each.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // This runs before the status check, so even a failed reply can update the stored region.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) return KimiResponse<ListFollowsResponse>(
            code = response.status.value,
            message = response.status.description,
            data = response.call.body<ListFollowsResponse>()
        )

        if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // The error body's own message, not the HTTP status description, becomes the returned
            // message.
            return response.call.body<ErrorResponseV2>().also {
                Log.e("KimiNet2") { "onResponse body: $it" }
            }.run {
                KimiResponse<ListFollowsResponse>(
                    code = response.status.value,
                    message = message,
                    errorV2 = this
                )
            }
        }
        return KimiResponse<ListFollowsResponse>(
            code = -1,
            message = "网络连接错误，请稍后重试",
        )

    } catch (e: Throwable) {
        e.printStackTrace()
        // Failed body decoding ends up here too, so a malformed success body also yields code -1.
        return KimiResponse<ListFollowsResponse>(
            code = -1,
            message = "网络连接错误，请稍后重试",
        )
    }
}
