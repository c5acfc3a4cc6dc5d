/*
 * Sends one feed-list request through the shared Ktor client and turns every outcome into a
 * KimiResponse. The URL is the host's base URL plus the path, and the request carries query
 * parameters, headers, an optional JSON body and an optional timeout. A non-blank region header
 * updates the stored user region before the status is checked. A success status decodes
 * ListFeedsResponse, while a failure status decodes and logs ErrorResponseV2.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun listFeedsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListFeedsResponse> {
    return try {
        val response: HttpResponse = (KimiNet2.kimiKtor).request(
            urlString = (KimiNet2.apiBaseUrl(host) + path)
        ) {
            this.method = httpMethod
            // Parameters go in as already encoded, so callers must encode them first; they are
            // added after any parameters the URL already has.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a body nor a Content-Type header.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A zero or negative value leaves the client's default timeouts in place; for example,
            // 5000 sets all three limits to 5000 ms.
            if (timeout > 0L) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // Keep the stored user region in sync with the server's response header.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            KimiResponse<ListFeedsResponse>(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ListFeedsResponse>()
            )
        } else {
            if (!response.status.isSuccess()) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response.toString()}" }
                // If the error body cannot be decoded as ErrorResponseV2, the throw is caught
                // below and the result becomes code -1.
                val errorResponse = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorResponse" }
                KimiResponse<ListFeedsResponse>(
                    code = response.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorV2 = errorResponse
                )
            } else {
                KimiResponse<ListFeedsResponse>(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null
                )
            }
        }
    } catch (e: Throwable) {
        // Any throwable, including a decoding failure, yields code -1 with a fixed message instead
        // of propagating.
        e.printStackTrace()
        KimiResponse<ListFeedsResponse>(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
