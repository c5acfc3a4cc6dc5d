/*
 * Sends one HTTP request for the very-discount-user endpoint through the shared Ktor client held
 * by KimiNet2 and wraps the outcome in a KimiResponse. The URL is the host's API base plus the
 * path, with the query parameters appended. Headers come from KimiNet2.addHeader, and a non-null
 * body is sent as JSON. A region header in the reply is stored in KimiDataCenter before the status
 * is checked. A success status yields the parsed VeryDiscountUserResponse, a failure status yields
 * the parsed ErrorResponseV2, and any thrown error yields code -1 with no data.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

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
import io.ktor.util.StringValues
import kotlin.text.isNullOrBlank

internal suspend fun veryDiscountUserRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<VeryDiscountUserResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = client.prepareRequest {
            url(url)
            method = httpMethod
            url {
                parameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less sets nothing here, so the client's own configured timeout
            // applies.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }.execute()
        // The region is recorded even when the status is a failure, because this runs before the
        // status branch.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<VeryDiscountUserResponse>(),
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") {
                "request failed: ${response.status}"
            }
            // If the error body cannot be parsed as ErrorResponseV2, the exception falls through
            // to the catch below, which returns code -1.
            val errorResponse = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                "error response: $errorResponse"
            }
            KimiResponse(
                code = response.status.value,
                message = errorResponse.message,
                data = null,
                errorV2 = errorResponse
            )
        } else {
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null
            )
        }
    } catch (throwable: Throwable) {
        // Catching Throwable turns network, timeout and parse failures into the same code -1
        // result, so callers get a response rather than an exception.
        throwable.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
