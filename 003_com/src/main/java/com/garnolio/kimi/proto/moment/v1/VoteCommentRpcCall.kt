/*
 * Sends one HTTP request through the shared Ktor client to the host's base URL plus path, and
 * folds every outcome into a KimiResponse<VoteCommentResponse>. Success statuses decode the body
 * as VoteCommentResponse. Statuses 400 and 401 decode an ErrorResponse and carry its message. Any
 * other status, and any exception thrown during the request or decoding, yields code -1 with a
 * fixed message and null data, so callers check code or data rather than catching errors.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

public suspend fun voteCommentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters,
): KimiResponse<VoteCommentResponse> = try {
    KimiNet2.kimiKtor.request {
        url("${KimiNet2.apiBaseUrl(host)}$path")
        method = httpMethod
        // Query parameters are appended after the URL string is parsed, so they join any query
        // already written into path.
        url { parameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // A null body sends no body and no JSON content type.
        if (body != null) {
            contentType(ContentType.Application.Json)
            if (body is OutgoingContent) {
                setBody(body)
                bodyType = null
            } else {
                setBody(body)
            }
        }
        // Zero or negative keeps the client's defaults; 5000 caps both socket and whole-request
        // time at five seconds.
        if (timeoutMillis > 0) {
            timeout {
                this.socketTimeoutMillis = timeoutMillis
                this.requestTimeoutMillis = timeoutMillis
            }
        }
    }.let {
        // Only 2xx statuses reach the success branch.
        if (it.status.isSuccess()) {
            KimiResponse(
                code = it.status.value,
                message = it.status.description,
                data = it.call.body<VoteCommentResponse>()
            )
        } else if (it.status.value == 400 || it.status.value == 401) {
            // Only 400/401 responses carry an ErrorResponse body
            Log.e("KimiNet2") { "request failed: ${it.status}" }
            // If this body fails to decode, the catch below returns the -1 response instead.
            it.call.body<ErrorResponse>().let { error ->
                KimiResponse(
                    code = it.status.value,
                    message = error.message,
                    data = null,
                    errorResponse = error
                )
            }
        } else {
            // Null falls through to the fallback after the elvis, so for example a 404 or 500
            // becomes code -1, and the real status is dropped.
            null
        }
    } ?: KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
    )
} catch (e: Throwable) {
    // The error is only printed, and the caller gets the same response as for an unhandled status.
    e.printStackTrace()
    KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
    )
}
