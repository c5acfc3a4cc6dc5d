/*
 * Sends a delete-moment request through the shared KimiNet2 Ktor client and turns every outcome
 * into a KimiResponse<Unit> instead of throwing. The request is assembled in one
 * HttpRequestBuilder from the host's base URL, path, query parameters, headers, an optional JSON
 * body and an optional timeout, then executed once. Success, 400/401 errors with a parsed
 * ErrorResponse, other statuses and thrown exceptions each map to a distinct response shape.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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
    val tag = "KimiNet2"
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        val builder = HttpRequestBuilder().apply {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // Parameters are appended as already encoded, so the caller must supply
                // percent-encoded values.
                encodedParameters.appendAll(queryParams)
            }

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // A null body sends neither a Content-Type header nor a payload.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // A zero or negative timeout leaves the client's default timeouts in place.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val resp = HttpStatement(builder, kimiKtor).execute()
        if (resp.status.isSuccess()) {
            KimiResponse(
                code = resp.status.value,
                message = resp.status.description,
                data = resp.body<Unit>()
            )
        } else {
            // Only 400 and 401 bodies are parsed as ErrorResponse; for example, a 500 falls
            // through to the generic code -1 branch.
            if (resp.status.value == 400 || resp.status.value == 401) {
                Log.e(
                    tag,
                    message = { "onResponse: ${resp.status.value}, errorBody : $resp" }
                )
                val errorResponse = resp.body<ErrorResponse>()
                KimiResponse(
                    code = resp.status.value,
                    message = errorResponse.message,
                    data = null,
                    error = errorResponse
                )
            } else {
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
