/*
 * Sends one feed request through the shared Ktor client and wraps the outcome in a KimiResponse.
 * The request is built from the host's base URL, the path, query parameters, headers, an optional
 * JSON body and optional timeouts, and is then executed. A non-blank x-user-region header is
 * stored, and the status decides between a parsed GetFeedResponse and a parsed ErrorResponseV2.
 * Anything thrown ends in a code -1 response with a fixed message.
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal suspend fun getFeedRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetFeedResponse> {
    try {
        val clientV2 = KimiNet2.kimiKtor
        // Plain string concatenation, so no separator is inserted between the base URL and the
        // path.
        val url = KimiNet2.apiBaseUrl(host) + path
        val request = HttpRequestBuilder().apply {
            url(url)
            method = httpMethod
            // Parameters are appended as already-encoded values, next to any query parameters the
            // URL string already carries.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as is, and any other value goes to the client's
                // serializer with Any as its declared type.
                when (body) {
                    is OutgoingContent -> setBody(body)
                    else -> setBody(body, typeInfo<Any>())
                }
            }
            // A zero or negative timeout skips this block and leaves the client's defaults in
            // place; 5000 sets all three timeouts to 5 s.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val httpStatement = clientV2.prepareRequest(request)
        // The region header is read before the status check, so error responses update it as well.
        val resp = httpStatement.execute()
        // 解析 x-user-region 响应头并保存到 KimiDataCenter
        resp.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let { regionId ->
            KimiDataCenter.updateUserRegion(regionId)
        }
        return if (resp.status.isSuccess()) {
            KimiResponse(
                resp.status.value,
                resp.status.description,
                resp.body<GetFeedResponse>()
            )
        } else {
            if (resp.status.isSuccess()) {
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            } else {
                Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                // If the error body cannot be parsed, the exception is caught below and the
                // generic -1 response is returned.
                val errorResponse: ErrorResponseV2 = resp.body()
                Log.e("KimiNet2") { "onResponse body: $errorResponse" }
                KimiResponse(
                    resp.status.value,
                    errorResponse.message,
                    null,
                    errorV2 = errorResponse
                )
            }
        }
    } catch (throwable: Throwable) {
        // Control falls through to the fallback response after the catch.
        throwable.printStackTrace()
    }
    return KimiResponse(
        -1,
        "网络连接错误，请稍后重试",
        null
    )
}
