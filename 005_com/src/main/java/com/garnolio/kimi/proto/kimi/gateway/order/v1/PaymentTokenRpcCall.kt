/*
 * Sends one HTTP request through the shared Ktor client, reads the user region from the response
 * headers, and wraps the outcome in a KimiResponse. A success response has its body decoded as
 * GetGoodsByPaymentTokenResponse. An error status has its body decoded as ErrorResponseV2 and
 * passed along as errorV2. Any thrown failure becomes status -1 with a fixed message.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun paymentTokenRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetGoodsByPaymentTokenResponse> {
    try {
        val response = KimiNet2.kimiKtor.request {
            method = httpMethod
            // The URL is the base URL for the host followed by the path.
            url(KimiNet2.apiBaseUrl(host) + path)
            url {
                // Query params go into encodedParameters, so the caller must pass values that are
                // already URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body, so requests without a body
            // carry no content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or below leaves the client's own timeouts in place. A positive
            // value is applied to the request, connect and socket limits alike.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // 根据响应头更新用户地区
        val region = response.headers["x-user-region"]
        // The region is updated before the status is checked, so error responses also update it.
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }

        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<GetGoodsByPaymentTokenResponse>()
            )
        }
        if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the error body cannot be decoded as ErrorResponseV2, the catch below returns -1.
            val errorBody: ErrorResponseV2 = response.body()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            return KimiResponse(
                response.status.value,
                errorBody.message,
                null,
                errorV2 = errorBody
            )
        }
        return KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    } catch (th: Throwable) {
        th.printStackTrace()
        return KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
}
