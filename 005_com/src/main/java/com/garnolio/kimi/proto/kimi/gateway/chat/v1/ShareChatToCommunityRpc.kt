/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and wraps the outcome in a
 * KimiResponse of ShareChatToCommunityResponse. The URL is the host's API base plus the path, with
 * the query parameters appended, headers from KimiNet2.addHeader and, when a body is given, JSON
 * content. Any x-user-region response header is passed to KimiDataCenter before the status is
 * checked. A success status yields the decoded body, a failure status yields the decoded
 * ErrorResponseV2, and any thrown exception falls through to a code -1 result.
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun shareChatToCommunityRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ShareChatToCommunityResponse> {
    try {
        val commonBuilder = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder().apply {
            url(url)
            method = httpMethod
            url {
                parameters.appendAll(queryParams)
            }
            headers(
                KimiNet2.addHeader(
                    useCommonHeader,
                    headerMap,
                )
            )
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
            // A timeout of zero or below adds no per-request timeout; for example, 5000 sets a
            // 5000 ms request limit.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }

        val statement = HttpStatement(builder, commonBuilder)
        val response = statement.execute()
        // This is read on every completed response, success or not, so a non-blank region is
        // recorded even when the call fails.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ShareChatToCommunityResponse>(),
            )
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        } else {
            // A non-success body is decoded as ErrorResponseV2; if that decoding throws, the catch
            // below turns it into the -1 result.
            Log.e("KimiNet2", msg = { "rpcCall failed: ${response.status}" })
            val error: ErrorResponseV2 = response.body()
            Log.e("KimiNet2", msg = { "rpcCall error response: $error" })
            return KimiResponse(
                code = response.status.value,
                message = error.message,
                data = null,
                errorV2 = error,
            )
        }
    } catch (e: Throwable) {
        // Network, serialization and decoding errors all land here; the trace is printed and
        // control falls through to the fallback return.
        e.printStackTrace()
    }
    return KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null,
    )
}
