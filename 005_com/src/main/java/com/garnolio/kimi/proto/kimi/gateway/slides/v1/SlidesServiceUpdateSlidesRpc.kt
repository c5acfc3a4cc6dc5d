/*
 * Performs one UpdateSlides call over the shared Ktor client and turns the result into a
 * KimiResponse. The request combines the host's base URL and path with query parameters, headers
 * and an optional JSON body. The region header is recorded before the status is checked. A 2xx
 * status yields the decoded UpdateSlidesResponse, and any other status yields the decoded
 * ErrorResponseV2 with the HTTP code.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * Sends an UpdateSlides request through KimiNet2 and wraps the outcome in a [KimiResponse].
 * Any failure is reported as a generic network error with code -1.
 */
suspend fun rpcUpdateSlides(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<UpdateSlidesResponse> {
    try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // Query parameters are appended, so they add to any that are already on the URL and do
            // not replace them.
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body, so a bodyless request
            // carries no Content-Type header.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less leaves the client's default request timeout in place.
            if (timeout > 0L) {
                timeout { requestTimeoutMillis = timeout }
            }
        }
        // The server may report the user's region on any response
        val region = response.headers["x-user-region"]
        // A missing or blank header, such as " ", leaves the stored region unchanged.
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            val code = response.status.value
            val description = response.status.description
            val result = response.body<UpdateSlidesResponse>()
            return KimiResponse(code, description, result)
        }
        if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "request failed: ${response.status}" }
            // If an error body cannot be decoded, for example an HTML page sent with a 502, the
            // exception reaches the catch and the caller gets -1 instead of 502.
            val error = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "error response: $error" }
            return KimiResponse(response.status.value, error.message, null, errorV2 = error)
        }
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null,
        )
    } catch (e: Throwable) {
        // Every Throwable, including request timeouts and body decoding errors, is turned into a
        // -1 response here instead of being thrown to the caller.
        e.printStackTrace()
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null,
        )
    }
}
