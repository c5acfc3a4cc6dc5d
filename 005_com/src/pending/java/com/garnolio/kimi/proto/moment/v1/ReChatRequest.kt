/*
 * Builds one Ktor request from a host, path, method, optional query parameters, headers, body and
 * timeout, runs it on the shared KimiNet2 client, and wraps the result in a KimiResponse. A
 * non-blank x-user-region response header is pushed into KimiDataCenter before the status is
 * checked, so the region is updated even on error statuses. A 2xx status is decoded as
 * ReChatResponse, and any other status is decoded as ErrorResponseV2 and logged. Any Throwable,
 * including a failed decode, is caught and returned as httpCode -1 with a fixed message, so the
 * function returns rather than throws.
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

suspend fun reChatRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean = true,
    headerMap: StringValues? = null,
    body: Any? = null,
    timeout: Long = 0L,
    queryParams: Parameters? = null
): KimiResponse<ReChatResponse> {
    return try {
        val builder = HttpRequestBuilder().apply {
            // The path is appended to the base URL as plain text, so it must bring its own
            // separator if the base lacks one.
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // Each value of a multi-valued key is appended on its own, so a key with values a
                // and b yields two query entries rather than one joined entry.
                queryParams?.forEach { key, values ->
                    for (value in values) {
                        parameters.append(key, value)
                    }
                }
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no payload and sets no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                when (it) {
                    is OutgoingContent -> {
                        setBody(it)
                    }
                    else -> {
                        setBody(it)
                    }
                }
            }
            // A timeout of 0 or less leaves the client's default request timeout in place.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }
        val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()
        // Update user region if present in response headers
        val headerRegion = response.headers["x-user-region"]
        if (!headerRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(headerRegion)
        }

        if (response.status.isSuccess()) {
            val data: ReChatResponse = response.body()
            KimiResponse(
                httpCode = response.status.value,
                httpMsg = response.status.description,
                responseBodyData = data,
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") {
                "http status error: ${response.status.value}\n" +
                        "http status description: ${response.status.description}\n" +
                        "http status issucces ${response.status.isSuccess()}\n"
            }
            // A body that does not match ErrorResponseV2 throws here, so the catch branch builds
            // the returned response.
            val errorBody: ErrorResponseV2 = response.body()
            Log.e("KimiNet2") {
                "COMMON:web_ref: ${errorBody.webRef}\n" +
                        "COMMON:code: ${errorBody.code}\n" +
                        "COMMON:message: ${errorBody.message}\n" +
                        "COMMON:detail: ${errorBody.detail}"
            }
            // httpMsg takes the message from the error body, not the HTTP status description.
            KimiResponse(
                httpCode = response.status.value,
                httpMsg = errorBody.message,
                responseErrorData = errorBody
            )
        } else {
            KimiResponse(
                httpCode = -1,
                httpMsg = "网络连接错误，请稍后重试"
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(
            httpCode = -1,
            httpMsg = "网络连接错误，请稍后重试"
        )
    }
}
