/*
 * Sends one HTTP request through the shared Ktor client and wraps the result in a KimiResponse
 * carrying a CopyArtifactsResponse. The URL and timeout settings come from helper function objects
 * applied inside the request builder. A success status decodes the body. A 400 or 401 is logged
 * and then decoded as an ErrorResponse. Any other status, and any thrown error, returns code -1
 * with a fixed message.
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
import io.ktor.util.reflect.typeInfo

suspend inline fun copyArtifactsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<CopyArtifactsResponse> {
    // Connection, timeout and body-decoding failures are all caught below, so the caller gets a -1
    // response instead of an exception.
    return try {
        KimiNet2.kimiKtor.let { client ->
            val resp = client.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                url(
                    CopyArtifactsRpcCallUrlBlock(
                        queryParams = queryParams
                    )
                )
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The JSON content type is set only when there is a body. OutgoingContent is sent
                // as it is; any other object is serialized with type info for Any.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    if (body is OutgoingContent) setBody(body) else setBody(body, bodyType = typeInfo<Any>())
                }
                // A timeout of zero or less keeps the client's defaults. A positive value, such as
                // 3000, is applied to the request, connect and socket limits.
                if (timeout > 0) timeout(CopyArtifactsRpcCallTimeoutBlock(timeout))
            }.execute()
            // return@let makes the success response the value of the let block and skips the error
            // branches.
            if (resp.status.isSuccess()) return@let KimiResponse(
                resp.status.value,
                resp.status.description,
                resp.call.body<CopyArtifactsResponse>()
            )
            // Only 400 and 401 are decoded as ErrorResponse, so a 500, for example, gets the -1
            // result. If decoding fails, the catch also returns -1.
            if (resp.status.value == 400 || resp.status.value == 401) {
                Log.e(
                    "KimiNet2",
                    msg = CopyArtifactsRpcCallErrorMessage(
                        resp = resp
                    )
                )
                val error = resp.call.body<ErrorResponse>()
                // The ErrorResponse message replaces the HTTP status description.
                KimiResponse(resp.status.value, error.message, null, error)
            } else KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
