/*
 * Sends one HTTP request through the shared Ktor client and turns the outcome into a KimiResponse
 * that carries no payload. The request is built from host, path, method, headers, an optional JSON
 * body, query parameters and a timeout. After it runs, any region header is stored. The status
 * then picks the result: a success keeps the code and description, and an error carries the parsed
 * ErrorResponseV2. Anything thrown becomes code -1.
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
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun deleteMomentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Unit> {
    try {
        val client = KimiNet2.kimiKtor
        // The base URL and path are joined as plain strings, so no separator is added between
        // them.
        val urlString = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder().apply {
            url(urlString)
            this.method = httpMethod
            // These are appended as already-encoded values, so they are not escaped again.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only with a body; a null body sends neither.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A zero or negative timeout leaves the client defaults. For example, 5000 caps the
            // request, connect and socket phases at 5000 ms each.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val resp = HttpStatement(builder, client).execute()
        // The region is read from every response, error or not, before the status is checked.
        val region = resp.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }

        return if (resp.status.isSuccess()) {
            // 200 响应
            KimiResponse(
                resp.status.value,
                resp.status.description,
                resp.body<Unit>()
            )
        } else {
            if (resp.status.isSuccess()) {
                return KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            // If this parse throws, the catch below returns the -1 response instead.
            val body: ErrorResponseV2 = resp.body()
            Log.e("KimiNet2") { "onResponse body: $body" }
            KimiResponse(resp.status.value, body.message, null, errorV2 = body)
        }
    } catch (e: Throwable) {
        // Network, timeout and parsing failures all end here as code -1 with a fixed message and
        // null data.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
