/*
 * Sends one HTTP request through the shared Ktor client to the base URL for the given host plus
 * path, and wraps the result in a KimiResponse typed for UnpinChatResponse. A success status
 * decodes the body as UnpinChatResponse. Any other status decodes ErrorResponseV2, logs it, and
 * returns its message with the error attached. A non-blank x-user-region header is passed to
 * KimiDataCenter before the status is checked, so error responses update it too.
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

inline suspend fun unpinChatRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean = true,
    headerMap: StringValues? = null,
    body: Any? = null,
    timeout: Long = 0,
    queryParams: Parameters = Parameters.Empty
): KimiResponse<UnpinChatResponse> {
    try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                // Values are appended as already encoded, so callers must pass URL-encoded query
                // parameters.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // JSON content type and payload are set only when a body is given, so a null body
            // sends no payload.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // Zero or negative keeps the client's own timeouts; a positive value such as 5000 sets
            // all three timeouts to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<UnpinChatResponse>()
            )
        } else {
            if (response.status.isSuccess()) {
                return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
            Log.e("KimiNet2") {
                "onResponse: ${response.status.value}, errorBody : $response"
            }
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                "onResponse body: $errorBody"
            }
            return KimiResponse(
                response.status.value,
                errorBody.message,
                null,
                errorV2 = errorBody
            )
        }
    } catch (t: Throwable) {
        // Network errors and failures to decode either body all end here with code -1.
        t.printStackTrace()
        return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    }
}
