/*
 * Performs one HTTP call that lists sub-comments and wraps the outcome in a KimiResponse. The
 * request is built from the host's base URL plus path, query parameters, headers from
 * KimiNet2.addHeader, an optional JSON body and optional timeouts, then run on the shared KimiNet2
 * client. A non-blank region header on the response updates KimiDataCenter before the status is
 * checked.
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

suspend fun listSubCommentsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListSubCommentsResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url(url)
        requestBuilder.method = httpMethod
        requestBuilder.url {
            // These are appended as already-encoded values, so callers must encode them first.
            encodedParameters.appendAll(queryParams)
        }
        requestBuilder.headers(KimiNet2.addHeader(useCommonHeader,headerMap))
        if (body != null) {
            requestBuilder.contentType(ContentType.Application.Json)
            if (body is OutgoingContent) {
                requestBuilder.setBody(body)
            } else {
                requestBuilder.setBody(body)
            }
        }
        // Zero or negative keeps the client defaults; 5000 sets request, connect and socket
        // timeouts to 5000 ms each.
        if (timeout > 0) {
            requestBuilder.timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        val request: HttpStatement = HttpStatement(requestBuilder, client)
        val response = request.execute()
        // This is read for every response, success or error.
        val regionHeader = response.headers["x-user-region"]
        if (!regionHeader.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(regionHeader)
        }
        // A 2xx status returns its code, its description and the body decoded as
        // ListSubCommentsResponse.
        if (response.status.isSuccess()) {
           return KimiResponse(response.status.value, response.status.description,  response.body<ListSubCommentsResponse>())
        }
        if (response.status.isSuccess()) {
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
        Log.e("KimiNet2") {
            "onResponse: ${response.status.value}, errorBody : $response"
        }
        // A non-2xx body is decoded as ErrorResponseV2; if that decoding throws, the catch below
        // handles it.
        val body: ErrorResponseV2 = response.body()
        Log.e("KimiNet2") {
            "onResponse body: $body"
        }
        return KimiResponse(response.status.value, body.message, null, errorV2 = body)
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
