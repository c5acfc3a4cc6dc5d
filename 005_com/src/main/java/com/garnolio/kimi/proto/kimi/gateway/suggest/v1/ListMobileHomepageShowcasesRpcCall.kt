/*
 * Sends one HTTP request to the showcases endpoint through the shared Ktor client and wraps each
 * outcome in a KimiResponse. A success status deserializes the body into
 * ListMobileHomepageShowcasesResponse. Any other status logs the response, parses an
 * ErrorResponseV2 and uses its message. Any thrown error returns code -1 with null data. A
 * non-blank x-user-region header is passed to KimiDataCenter before the status is checked, so
 * error responses update the region too.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun listMobileHomepageShowcasesRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListMobileHomepageShowcasesResponse> {
    try {
        val client = KimiNet2.kimiKtor
        // The URL is plain string concatenation, so the path must carry any separator that the
        // base URL lacks.
        val apiUrl = KimiNet2.apiBaseUrl(host) + path
        val response =
            client.prepareRequest(apiUrl) {
                method = httpMethod
                // These values are appended as already encoded, so callers must encode them first.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The JSON content type is set only when there is a body; a null body sends
                // neither a body nor a content type.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                // A timeout of zero or less keeps the client's own limits. A timeout of 5000 sets
                // the request, connect and socket limits each to 5000 ms.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }.execute()
        val userRegion = response.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        return if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ListMobileHomepageShowcasesResponse>(),
            )
        } else if (response.status.isSuccess()) {
            KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        } else {
            Log.e("KimiNet2") {
                "onResponse: ${response.status.value}, errorBody : $response"
            }
            // If the error body cannot be parsed as ErrorResponseV2, the exception goes to the
            // catch below and the call returns code -1.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                "onResponse body: $errorBody"
            }
            KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody,
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Network, timeout and deserialization failures all end here with code -1 and no data.
        return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
