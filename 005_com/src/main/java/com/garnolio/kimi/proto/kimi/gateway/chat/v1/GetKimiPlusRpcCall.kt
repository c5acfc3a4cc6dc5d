/*
 * Sends one HTTP request through the shared Ktor client and wraps the result in a KimiResponse of
 * GetKimiPlusResponse. The request is built from the host's base URL plus the path, the query
 * parameters, the merged headers, an optional JSON body and an optional timeout. Once the response
 * arrives, a region header updates KimiDataCenter, and then the status decides whether the body is
 * decoded as the expected type or as ErrorResponseV2. Any thrown error becomes code -1 with a
 * fixed message.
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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend inline fun getKimiPlusRpcCall(
    host: Host,
    path: String,
    method: HttpMethod,
    addCommonHeaders: Boolean,
    addHeaders: StringValues,
    payload: Any?,
    timeout: Long,
    queryParameters: Parameters,
): KimiResponse<GetKimiPlusResponse> {
    try {
        val response = KimiNet2.kimiKtor.request {
            url(KimiNet2.apiBaseUrl(host) + path)
            this.method = method
            // Parameters are appended as already-encoded values, so callers must pass them
            // encoded.
            url { encodedParameters.appendAll(queryParameters) }
            headers(KimiNet2.addHeader(addCommonHeaders, addHeaders))

            // The content type is set only when a payload is present, so a null payload sends no
            // body.
            payload?.let {
                contentType(ContentType.Application.Json)
                setBody(payload)
            }
            // A zero or negative timeout keeps the client defaults; 5000, for example, sets all
            // three limits to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // This runs for every response, success or error, before the status is checked, and blank
        // values are ignored.
        response.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        return when {
            response.status.isSuccess() -> KimiResponse(
                response.status.value,
                response.status.description,
                response.call.body<GetKimiPlusResponse>()
            )
            !response.status.isSuccess() -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // The server's error message replaces the status description, and the whole
                // decoded error goes along as errorV2.
                val responseBody = response.call.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $responseBody" }
                return KimiResponse(
                    response.status.value,
                    responseBody.message,
                    null,
                    errorV2 = responseBody
                )
            }
            else -> KimiResponse<GetKimiPlusResponse>(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    } catch (e: Throwable) {
        // This also covers body decoding failures, including a failure to decode the error body.
        e.printStackTrace()
        return KimiResponse<GetKimiPlusResponse>(-1, "网络连接错误，请稍后重试", null)
    }
}
