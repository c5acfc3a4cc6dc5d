/*
 * Sends one Ktor HTTP request for goods data and turns its outcome into a KimiResponse of
 * GetGoodsResponse. The URL is the host's base URL from KimiNet2 plus the path. Query parameters,
 * headers built by KimiNet2.addHeader, an optional JSON body and optional timeouts are added
 * before sending. If the x-user-region response header is not blank, KimiDataCenter is updated
 * with it before the status is checked. A success status deserializes the body as the data, any
 * other status deserializes and attaches an ErrorResponseV2, and a thrown error gives code -1.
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
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun getGoodsRpcCall(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues?, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<GetGoodsResponse> {
    return try {
        val httpClient = KimiNet2.kimiKtor
        val response = httpClient.request(KimiNet2.apiBaseUrl(host) + path) {
            this.method = httpMethod

            url {
                // These values count as already encoded, so callers must pass them escaped.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no payload and sets no JSON content type.
            if (body != null) {
                this.contentType(io.ktor.http.ContentType.Application.Json)
                setBody(body)
            }
            // Zero or a negative value keeps the client's defaults, while 5000 sets all three
            // limits to five seconds.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val tag = response.headers["x-user-region"]
        if (!tag.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(tag)
        }

        when (response.status.isSuccess()) {
            true -> {
                // Code and message come straight from the HTTP status, for example 200 with its
                // description.
                KimiResponse(
                    code = response.status.value,
                    message = response.status.description,
                    data = response.body<GetGoodsResponse>()
                )
            }

            else -> {
                return if (response.status.isSuccess()) {
                    KimiResponse(
                        code = -1,
                        message = "网络连接错误，请稍后重试",
                        data = null,
                    )
                } else {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                    // If the error body cannot be parsed as ErrorResponseV2, the exception goes to
                    // the catch below, which returns code -1.
                    val error = response.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $error" }
                    KimiResponse<GetGoodsResponse>(
                        code = response.status.value,
                        message = error.message,
                        data = null,
                        errorV2 = error
                    )
                }
            }
        }
    } catch (e: Throwable) {
        // Because the catch takes any Throwable, coroutine cancellation also ends up as the code
        // -1 response.
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
