/*
 * Sends one HTTP request to the host's API through the shared Ktor client and wraps the outcome in
 * a KimiResponse carrying a ListFeedsResponse. The request combines base URL plus path, query
 * parameters, headers from KimiNet2.addHeader, an optional JSON body and an optional timeout. A
 * success status yields the decoded body, 400 or 401 the decoded ErrorResponse, and any other
 * status or thrown error code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun listFeedsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): com.garnolio.kimichat.common.network.KimiResponse<ListFeedsResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val request = HttpRequestBuilder().apply {
            url(url)
            this.method = httpMethod
            url {
                // Values go into encodedParameters, so they are added as already encoded and the
                // caller must escape them.
                this.encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            body?.let {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as is with a null bodyType; any other object is handed
                // to the client's serialization typed as Any.
                if (it is OutgoingContent) {
                    this.body = it
                    this.bodyType = null
                } else {
                    this.body = it
                    this.bodyType = typeInfo<Any>()
                }
            }
            // Zero or less keeps the client's own timeouts; 5000 sets request, connect and socket
            // timeouts all to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val httpStatement = HttpStatement(
            builder = request,
            client = client,
        )
        val response = httpStatement.execute()
        if (response.status.isSuccess()) {
            val code = response.status.value
            val message = response.status.description
            // A null body fails this cast, which the catch turns into code -1.
            val data = response.call.bodyNullable(typeInfo<ListFeedsResponse>()) as ListFeedsResponse
            return KimiResponse(
                code = code,
                message = message,
                body = data,
            )
        }
        if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
            val errorResponse = response.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
            return KimiResponse(
                code = response.status.value,
                message = errorResponse.message,
                body = null,
                error = errorResponse,
            )
        }
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            body = null,
        )
    } catch (e: Throwable) {
        // Network failures, timeouts and decoding or cast failures all end here and get the same
        // result as an unexpected status.
        e.printStackTrace()
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            body = null,
        )
    }
}
