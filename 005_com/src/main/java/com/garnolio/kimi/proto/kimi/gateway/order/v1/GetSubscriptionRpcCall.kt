/*
 * Builds and sends one HTTP request through the shared Ktor client and turns the outcome into a
 * KimiResponse. The URL is the base for the given host followed by the path. Query parameters,
 * headers, an optional JSON body and optional timeouts are added to one HttpRequestBuilder, which
 * then runs as an HttpStatement. A success status decodes the body as GetSubscriptionResponse. Any
 * other status decodes the body as ErrorResponseV2 and carries its message.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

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

internal suspend inline fun getSubscriptionRpcCall(host: Host, path: String, method: HttpMethod, useCommonHeader: Boolean, headers: StringValues?, body: Any?, timeout: Long, queryParameters: Parameters): KimiResponse<GetSubscriptionResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder()
        builder.url(url)
        builder.method = method
        builder.url {
            // encodedParameters takes names and values as already percent-encoded, so callers must
            // encode them first; appendAll adds to any existing values rather than replacing them.
            encodedParameters.appendAll(queryParameters)
        }
        builder.headers(KimiNet2.addHeader(useCommonHeader, headers))
        if (body != null) {
            builder.contentType(ContentType.Application.Json)
            builder.setBody(body)
        }
        // A zero or negative timeout leaves the client's own limits in place; 5000 would cap
        // request, connect and socket time at five seconds each.
        if (timeout > 0) {
            builder.timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        val statement = HttpStatement(builder, client)
        val response = statement.execute()
        
        // 从响应头中获取并更新用户 region 信息
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        
        return if (response.status.isSuccess()) {
            val responseCode = response.status.value
            val message = response.status.description
            // Code and message come from the status line, such as 200 and "OK"; a body that fails
            // to decode throws and ends in the catch with -1.
            val data: GetSubscriptionResponse = response.body()
            KimiResponse(responseCode, message, data)
        } else {
            if (response.status.isSuccess()) {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            } else {
                Log.e("KimiNet2"){ "onResponse: ${response.status.value}, errorBody : $response"}
                // If the error body is not valid ErrorResponseV2 JSON, this throws, so the caller
                // gets -1 instead of the real status code.
                val errorBody: ErrorResponseV2 = response.body()
                Log.e("KimiNet2"){"onResponse body: $errorBody"}
                KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
            }
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
