/*
 * Sends one create-comment HTTP request through the shared Ktor client and turns the outcome into
 * a KimiResponse. The request is built step by step in an HttpRequestBuilder and then run as an
 * HttpStatement. The URL is the host's base URL plus the path. The builder also gets the method,
 * query parameters, headers merged by KimiNet2.addHeader, an optional JSON body and optional
 * timeouts. A non-blank x-user-region response header goes to KimiDataCenter before the status is
 * checked. The file-level opt-in allows setting the builder's body and bodyType directly.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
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

suspend inline fun createCommentRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<CreateCommentResponse> {
    // Any Throwable raised here, including a failure to decode a success or error body, is printed
    // and falls through to the -1 result.
    try {
        val httpClient = KimiNet2.kimiKtor
        val baseUrl = "${KimiNet2.apiBaseUrl(host)}$path"

        val builder = HttpRequestBuilder()
        builder.url(baseUrl)
        builder.method = httpMethod
        // Values are appended as already encoded, so callers must pass encoded query values.
        builder.url { encodedParameters.appendAll(queryParams) }
        builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (body != null) {
            // The JSON content type is set for every non-null body, including OutgoingContent.
            builder.contentType(ContentType.Application.Json)
            when (body) {
                is OutgoingContent -> {
                    builder.body = body
                    // OutgoingContent gets no type info, while any other object is typed as Any.
                    builder.bodyType = null
                }
                else -> {
                    builder.body = body
                    builder.bodyType = typeInfo<Any>()
                }
            }
        }
        // A zero or negative timeout keeps the client defaults. A value of 5000 sets the request,
        // connect and socket limits to 5000 ms each.
        if (timeout > 0) {
            builder.timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        val response = HttpStatement(builder, httpClient).execute()
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        // Any 2xx status supplies the code and message, and the body is decoded as
        // CreateCommentResponse.
        if (response.status.isSuccess()) {
            val responseCode = response.status.value
            val responseMessage = response.status.description
            val responseData = response.body<CreateCommentResponse>()
            return KimiResponse(responseCode, responseMessage, responseData)
        } else {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // The error message comes from the parsed ErrorResponseV2, and the whole object is
            // also returned as errorV2.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            return KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    // Code -1 with a fixed message and no data marks a thrown failure.
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
