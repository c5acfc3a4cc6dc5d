/*
 * Sends one HTTP request that expects a GetSearchCitationResponse and always hands back a
 * KimiResponse instead of throwing. getSearchCitationRpc wraps executeInternal and turns any error
 * into code -1 with a fixed message. executeInternal builds the request from the host's base URL,
 * the path, the query, the headers, an optional JSON body and a timeout. It then records the
 * region header and decodes either the success body or an ErrorResponseV2.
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun getSearchCitationRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetSearchCitationResponse> {
    // Any Throwable from building, sending or decoding is printed and replaced by code -1 with a
    // fixed user-facing network error message.
    return try {
        val resp =
            KimiNet2.executeInternal(host, path, httpMethod, useCommonHeader, headerMap, body, timeout, queryParams)
        resp
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}

internal suspend fun KimiNet2.executeInternal(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters /* 得到 query 参数，放入 url 中 */
): KimiResponse<GetSearchCitationResponse> {
    val client = kimiKtor
    // 构建请求
    val builder = HttpRequestBuilder()
    // The query is not part of this string; it is appended below as already-encoded parameters, so
    // queryParams must be encoded beforehand.
    builder.url(apiBaseUrl(host) + path)
    builder.method = httpMethod
    builder.url {
        encodedParameters.appendAll(queryParams)
    }
    builder.headers(addHeader(useCommonHeader, headerMap))
    // The JSON content type is set only when a body exists; a null body sends no body and no
    // content type.
    if (body != null) {
        builder.contentType(ContentType.Application.Json)
        builder.setBody<Any>(body)
    }
    // A timeout of zero or less leaves the client defaults; 5000 applies 5000 ms to the request,
    // connect and socket limits alike.
    if (timeout > 0L) {
        builder.timeout {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
    val statement = HttpStatement(builder, client)

    // 发起请求
    val response = statement.execute()

    // 处理返回
    val region = response.headers["x-user-region"]
    // This runs before the status check, so error responses also update the region; an absent or
    // blank header is ignored.
    if (!region.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(region)
    }

    // The code carries the HTTP status, such as 200, not 0.
    if (response.status.isSuccess()) {
        val data = response.body<GetSearchCitationResponse>()

        return KimiResponse(
            code = response.status.value,
            message = response.status.description,
            data = data
        )
    }

    if (response.status.isSuccess()) {
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    } else {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        // If this decode fails, the exception reaches the catch in getSearchCitationRpc, which
        // returns -1.
        val errorResponse: ErrorResponseV2 = response.body()
        Log.e("KimiNet2") { "onResponse body: $errorResponse" }
        return KimiResponse(
            code = response.status.value,
            message = errorResponse.message,
            data = null,
            errorV2 = errorResponse
        )
    }
}
