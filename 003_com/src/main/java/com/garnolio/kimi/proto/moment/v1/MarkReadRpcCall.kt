/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse of
 * MarkReadResponse. A success status decodes the body, 400 and 401 decode an ErrorResponse, and
 * any other status or thrown error yields code -1 with a fixed message and no data.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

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

suspend fun markReadRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<MarkReadResponse> {
    return try {
        val response = KimiNet2.kimiKtor.request {
            // Base URL and path are joined by plain concatenation, so the separating slash must
            // come from one of them.
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // Values go in as already encoded and are not percent-encoded again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Only a positive timeout overrides the client defaults
            if (timeout > 0L) {
                // One value sets all three limits; timeout 5000 gives 5000 ms for the whole
                // request, connecting and socket inactivity.
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (response.status.isSuccess()) {
            val code = response.status.value
            val description = response.status.description
            // A body that fails to decode throws and ends in the catch, giving -1.
            KimiResponse(code, description, response.body<MarkReadResponse>())
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") {
                "onResponse: ${response.status.value}, errorBody : $response"
            }
            val errorBody = response.body<ErrorResponse>()
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        } else {
            // The catch branch returns the same -1, so code alone can't tell a 500 from an
            // exception.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
