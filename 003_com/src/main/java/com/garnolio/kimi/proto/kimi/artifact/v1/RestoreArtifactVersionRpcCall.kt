/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and wraps the outcome in a
 * KimiResponse typed for restoring an artifact version. The URL is the host's API base plus the
 * caller's path. Query parameters, the headers built by KimiNet2.addHeader and an optional JSON
 * body are attached in order. A success status is parsed as RestoreArtifactVersionResponse, and a
 * 400 or 401 status is parsed as an ErrorResponse. Every other outcome, including thrown
 * exceptions and unparsable bodies, collapses to code -1 with a fixed message and null data.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun restoreArtifactVersionRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<RestoreArtifactVersionResponse> {
    val resp: HttpResponse
    try {
        resp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                // Values go in as already encoded, so callers must pass percent-encoded
                // parameters.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // A timeout of zero or less leaves the client's own settings in place. A value such as
            // 5000 sets request, connect and socket timeouts all to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
    } catch (e: Throwable) {
        // Any failure while sending is turned into code -1 rather than rethrown.
        e.printStackTrace()
        return KimiResponse(code = -1, "网络连接错误，请稍后重试", null)
    }
    if (resp.status.isSuccess()) {
        try {
            // If deserialization throws, the success status is lost and the call ends in the
            // generic -1 result below.
            return KimiResponse(code = resp.status.value, message = resp.status.description, data = resp.body<RestoreArtifactVersionResponse>())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    } else if (resp.status.value == 400 || resp.status.value == 401) {
        try {
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            val errorResponse = resp.body<ErrorResponse>()
            return KimiResponse(code = resp.status.value, message = errorResponse.message, data = null, errorResponse)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    return KimiResponse(code = -1, "网络连接错误，请稍后重试", null)
}
