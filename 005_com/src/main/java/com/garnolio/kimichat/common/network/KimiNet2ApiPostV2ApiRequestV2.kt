/*
 * Sends one HTTP request through kimiKtor and turns the outcome into a KimiResponse instead of
 * throwing. A success status returns the decoded body as data. Any other status is parsed into an
 * ErrorResponseV2, whose message and object are returned. Anything thrown on the way yields code
 * -1 with a fixed message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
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

internal suspend fun KimiNet2.apiPostV2ApiRequestV2(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Any> {
    return try {
        // The URL is apiBaseUrl(host) joined directly with path, and queryParams are appended to
        // it.
        val builder = kimiKtor.request(apiBaseUrl(host) + path) {
            method = httpMethod
            url { parameters.appendAll(queryParams) }
            headers(addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body, so a null body sends
            // neither.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A zero or negative timeout leaves the client's own timeout setting in place.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }

        // The region header is read before the status check, so error responses also update the
        // stored user region.
        val region = builder.headers.get("x-user-region")
        if (region != null && region.isNotBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }

        when {
            builder.status.isSuccess() -> KimiResponse(
                code = builder.status.value,
                message = builder.status.description,
                data = builder.body<Any?>(),
            )
            !builder.status.isSuccess() -> {
                Log.e("KimiNet2") { "[ERROR] ${builder.status.value}" }
                // If the error body cannot be decoded as ErrorResponseV2, the exception reaches
                // the catch below and the result is code -1.
                val errorResponse: ErrorResponseV2 = builder.body()
                Log.e("KimiNet2") { errorResponse.toString() }
                KimiResponse(
                    code = builder.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorV2 = errorResponse
                )
            }
            else -> KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
