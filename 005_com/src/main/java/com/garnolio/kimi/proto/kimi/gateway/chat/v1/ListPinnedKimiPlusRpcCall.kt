/*
 * Sends one HTTP request to the API base URL for host plus path and wraps the outcome in a
 * KimiResponse of ListPinnedKimiPlusResponse. The builder applies query parameters, headers from
 * KimiNet2.addHeader, an optional JSON body and an optional timeout. A non-blank x-user-region
 * header goes to KimiDataCenter before the status is checked. Success statuses decode the body,
 * other statuses decode and log an ErrorResponseV2, and any thrown error becomes code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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

class ListPinnedKimiPlusRpcCall(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues?,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters
) {
    /**
     * Never throws to the caller: any Throwable, including a failure while decoding either body
     * type, is caught and returned as code -1 with null data.
     */
    suspend fun invoke(): KimiResponse<ListPinnedKimiPlusResponse> {
        try {
            val response =
                KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                    method = httpMethod
                    // Appended as encoded parameters, so the values are added as they are and not
                    // encoded again.
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    // The JSON content type is set only with a body, so a null body sends no
                    // content type.
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }

                    // Zero or negative keeps the client defaults; 5000 sets the request, connect
                    // and socket limits each to 5000 ms.
                    if (timeout > 0L) {
                        timeout {
                            requestTimeoutMillis = timeout
                            connectTimeoutMillis = timeout
                            socketTimeoutMillis = timeout
                        }
                    }
                }

            // 处理响应数据
            val region = response.headers["x-user-region"]
            // Runs before the status check, so the region is updated even on error responses.
            if (!region.isNullOrBlank()) {
                KimiDataCenter.updateUserRegion(region)
            }
            return if (response.status.isSuccess()) {
                KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.body<ListPinnedKimiPlusResponse>()
                )
            } else if (!response.status.isSuccess()) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // The decoded message becomes the response message, and the whole object is kept
                // in errorV2.
                val errorBody = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorBody" }
                KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
}
