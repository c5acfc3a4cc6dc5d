/*
 * Sends one HTTP request through the shared Ktor client and wraps the reply in a KimiResponse
 * carrying a CancelChatResponse. The URL is the host's base URL plus the path, with the query
 * parameters, merged headers, an optional JSON body and an optional per-request timeout added.
 * Success bodies decode as CancelChatResponse and failures as ErrorResponseV2, and any thrown
 * error becomes code -1.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun cancelChatRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<CancelChatResponse> {
    return try {
        val httpResponse: HttpResponse = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less sets no per-request timeout, so the client's own setting
            // applies.
            if (timeout > 0L) {
                timeout { requestTimeoutMillis = timeout }
            }
        }.execute()

        // The region is stored before the status check, so error replies that carry the header
        // also update it.
        val newRegion = httpResponse.headers["x-user-region"]
        if (!newRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(newRegion)
        }
        if (httpResponse.status.isSuccess()) {
            // On success the code is the raw HTTP status, for example 200 with message "OK", not
            // zero.
            val status = httpResponse.status.value
            val message = httpResponse.status.description
            val data = httpResponse.body<CancelChatResponse>()
            KimiResponse(
                code = status, message = message, data = data
            )
        } else if (httpResponse.status.isSuccess()) {
            KimiResponse(code = -1, "网络连接错误，请稍后重试", data = null)
        } else {
            Log.e("KimiNet2") { "error response: $httpResponse" }
            // If the error body fails to decode as ErrorResponseV2, the exception reaches the
            // catch below and the result is code -1.
            val errorMessage = httpResponse.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "error body: $errorMessage" }
            KimiResponse(
                code = httpResponse.status.value, message = errorMessage.message, data = null, errorV2 = errorMessage
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
