/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse.
 * The request is built from the host's base URL, the path, method, query parameters, headers, an
 * optional JSON body and an optional timeout. Any x-user-region header is passed to KimiDataCenter
 * before the status is checked. Success bodies decode as DeleteSlidesResponse and error bodies as
 * ErrorResponseV2.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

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
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

public suspend fun deleteSlidesRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<DeleteSlidesResponse> {
    // Any throwable, including network and body decoding failures, is caught below and returned as
    // code -1.
    return try {
        val httpClient = KimiNet2.kimiKtor

        val res = httpClient.prepareRequest {
            // The path is appended to the base URL as-is, with no separator added.
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url(QueryParamsUrlBlock(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content and no Content-Type. Any other body is marked as JSON,
            // and OutgoingContent is sent unchanged rather than serialized.
            body?.let {
                contentType(ContentType.Application.Json)
                if (it is OutgoingContent) {
                    setBody(it)
                } else {
                    setBody<Any>(it)
                }
            }
            // Zero or a negative value keeps the client's default timeouts.
            if (timeout > 0) {
                timeout(
                    TimeoutConfigBlock(timeout)
                )
            }
        }.execute().let {
            // This header is read on every response, success or error. A missing or blank value is
            // ignored.
            val userRegion = it.headers["x-user-region"]
            if (!userRegion.isNullOrBlank()) {
                KimiDataCenter.updateUserRegion(userRegion)
            }
            if (it.status.isSuccess()) {
                val resp = it.body<DeleteSlidesResponse>()
                KimiResponse(it.status.value, it.status.description, resp)
            } else {
                if (it.status.isSuccess()) {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                } else {
                    // Logs the status, then decodes the error body and uses its message. If that
                    // decoding throws, the catch below returns -1 instead.
                    Log.e("KimiNet2", message = ErrorStatusLog(it))
                    val errorResponse = it.body<ErrorResponseV2>()
                    Log.e("KimiNet2", message = ErrorBodyLog(errorResponse))
                    KimiResponse(
                        it.status.value,
                        errorResponse.message,
                        null,
                        errorResponeV2 = errorResponse
                    )
                }
            }
        }
        res
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
