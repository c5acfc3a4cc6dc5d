/*
 * Sends one HTTP request to the API base URL for the host plus path, then turns the outcome into a
 * KimiResponse. Query parameters, headers from KimiNet2.addHeader and an optional JSON body are
 * attached first. A non-blank x-user-region header updates KimiDataCenter. A success status
 * decodes CreateSubscriptionByPaymentTokenResponse, and other statuses decode ErrorResponseV2 and
 * log it. Any throwable gives code -1 with a fixed message.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI

@OptIn(InternalAPI::class)
suspend fun createSubscriptionByPaymentTokenRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<CreateSubscriptionByPaymentTokenResponse> {
    // Errors from building, sending or decoding are caught below, so callers get a KimiResponse
    // instead of an exception.
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        val url = "${KimiNet2.apiBaseUrl(host)}$path"
        val response = kimiKtor.request(url) {
            method = httpMethod
            // Values go into encodedParameters, so callers must pass query values that are already
            // percent-encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent unchanged with bodyType null, while any other object
                // carries Any type info for the client's content conversion.
                if (body is OutgoingContent) {
                    setBody(body)
                    bodyType = null
                } else {
                    setBody(body)
                    bodyType = typeInfo<Any>()
                }
            }
            // Zero or a negative value keeps the client's default timeouts, while 5000 sets the
            // request, connect and socket limits to 5000 ms each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // The region is read before the status check, so it is stored for error statuses too
        // whenever a response arrives.
        val userRegion = response.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        if (response.status.isSuccess()) {
            val json = response.body<CreateSubscriptionByPaymentTokenResponse>()
            KimiResponse(
                response.status.value,
                response.status.description,
                data = json,
            )
        } else {
            if (response.status.isSuccess()) {
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null,
                )
            } else {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // If the error body does not decode as ErrorResponseV2, the exception reaches the
                // catch and the caller gets code -1.
                val errorResponse = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorResponse" }
                KimiResponse(
                    response.status.value,
                    errorResponse.message,
                    null,
                    errorV2 = errorResponse,
                )
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null,
        )
    }
}
