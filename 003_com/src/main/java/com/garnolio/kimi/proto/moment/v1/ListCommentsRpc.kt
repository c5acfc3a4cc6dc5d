/*
 * Sends one HTTP request through the shared Ktor client to the host's base URL plus path, then
 * turns the outcome into a KimiResponse. Successful statuses are decoded as ListCommentsResponse.
 * A 400 or 401 keeps its status code and its decoded ErrorResponse. Any other status, and any
 * thrown error, becomes code -1 with a fixed message.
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
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listCommentsRpc(
    host: Host, 
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListCommentsResponse> = 
    try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) { 
            method = httpMethod
            // Values are appended as already encoded, so callers must percent-encode them.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no payload and sets no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A non-positive timeout keeps the client's defaults; 5000 sets the request, connect
            // and socket limits to 5 seconds each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        if (response.status.isSuccess()) {
            KimiResponse(response.status.value, response.status.description, response.body<ListCommentsResponse>())
        } else {
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // If this decode throws, the catch below returns -1 instead.
                val error = response.body<ErrorResponse>()
                KimiResponse(response.status.value, error.message, null, error)
            } else
                // Only 400/401 carry a parsable error body; everything else is reported generically
                KimiResponse(-1,  "网络连接错误，请稍后重试", null)

        }
    } catch (e: Throwable) {
        // Network and decoding failures give the same -1 result as unhandled statuses, so callers
        // cannot tell them apart.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
