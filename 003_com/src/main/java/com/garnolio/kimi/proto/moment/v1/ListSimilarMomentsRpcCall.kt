/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse of ListSimilarMomentsResponse. The URL is the host's API base plus path. Query
 * parameters, headers from KimiNet2.addHeader, an optional JSON body and an optional timeout are
 * added before sending. A success status decodes the body. A 400 or 401 decodes an ErrorResponse.
 * Any other status, or any thrown error, gives code -1 and a fixed message.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun listSimilarMomentsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListSimilarMomentsResponse> {
    try {
        // Base and path are joined by plain string concatenation, so any separating slash must
        // come from one of them.
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // Values are appended as already encoded, so they are not escaped again here.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
            // Zero or less keeps the client's own timeouts. A value such as 5000 sets each of the
            // three limits to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        return if (response.status.isSuccess()) {
        val data = response.body<ListSimilarMomentsResponse>()
            KimiResponse(response.status.value, response.status.description, data)
        } else {
            // For these two codes, the ErrorResponse message replaces the status description. For
            // example, a 401 yields code 401 with the server's message.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") {
                    "onResponse: ${response.status.value}, errorBody : $response"
                }
                val errorResponse = response.body<ErrorResponse>()
                KimiResponse(response.status.value, errorResponse.message, null, errorResponse)
            } else {
                // Other failures, such as 404 or 500, lose their real status and report -1.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (ex: Throwable) {
        // Catching Throwable also covers body-decoding failures, including a failed ErrorResponse
        // parse, so callers get a KimiResponse instead of an exception.
        ex.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
