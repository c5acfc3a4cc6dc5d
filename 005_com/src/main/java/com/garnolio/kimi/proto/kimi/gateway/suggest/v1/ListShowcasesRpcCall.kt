/*
 * Sends one request for the showcase list through the shared Ktor client and turns every outcome
 * into a KimiResponse instead of throwing. A region header on any response updates KimiDataCenter
 * before the status is checked. A success decodes ListShowcasesResponse, an error status decodes
 * ErrorResponseV2, and any exception yields status -1 with no data.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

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

internal suspend fun listShowcasesRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams : Parameters
) : KimiResponse<ListShowcasesResponse> {
    return try {
        val response = KimiNet2.kimiKtor.request {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            // Values added to encodedParameters are taken as already URL-encoded, so callers must
            // encode them beforehand.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body, so bodiless requests carry
            // none.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Zero or negative keeps the client's defaults; a positive value such as 5000 applies
            // 5000 ms to the request, connect and socket limits alike.
            if (timeout > 0L) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // The server may report the user's region in a response header
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            KimiResponse(response.status.value, response.status.description, response.body<ListShowcasesResponse>())
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the error body does not parse, the exception reaches the catch and the result
            // becomes status -1.
            val errorResponse = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorResponse" }
            KimiResponse(response.status.value, errorResponse.message, null, errorV2 = errorResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Timeouts, connection failures and decoding errors all end here with the same fixed
        // message and null data.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
