/*
 * Sends a cancel-subscription request through the shared KimiNet2 Ktor client and wraps the
 * outcome in a KimiResponse. The URL is the host's base URL plus the path; query values are
 * appended as given; a JSON body is sent only when it is non-null. A success status yields a
 * parsed CancelSubscriptionResponse, and an error status yields ErrorResponseV2 in errorV2.
 * Anything thrown becomes status -1 with null data.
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
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

// Kotlin：CancelSubscription 接口调用
suspend fun cancelSubscriptionRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters
): KimiResponse<CancelSubscriptionResponse> {
    return try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // Values go into encodedParameters, so they are sent without further encoding.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Zero or negative keeps the client defaults; for example, 5000 caps the request,
            // connect and socket phases at 5000 ms each.
            if (timeoutMillis > 0) {
                timeout {
                    requestTimeoutMillis = timeoutMillis
                    connectTimeoutMillis = timeoutMillis
                    socketTimeoutMillis = timeoutMillis
                }
            }
        }
        // This runs before the status check, so error responses also update the region; blank
        // values are skipped.
        response.headers["x-user-region"]?.let { if (it.isNotBlank()) KimiDataCenter.updateUserRegion(it) }
        return if (response.status.isSuccess()) {
            KimiResponse(response.status.value, response.status.description, response.call.body<CancelSubscriptionResponse>())
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") {
                "onResponse: ${response.status.value}, errorBody : ${response}"
            }
            // If this parse throws, the catch below turns it into a -1 response.
            val body = response.call.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                "onResponse body: $body"
            }
            // The message comes from the error body, not from the HTTP status description.
            KimiResponse(
                response.status.value,
                body.message,
                null,
                errorV2 = body
            )
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
