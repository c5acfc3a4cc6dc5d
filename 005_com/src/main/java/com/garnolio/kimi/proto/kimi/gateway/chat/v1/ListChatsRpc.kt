/*
 * Sends one HTTP request for a chat list and turns every outcome into a KimiResponse. The request
 * uses the shared KimiNet2 client and combines the host's base URL and path, the query parameters,
 * headers from KimiNet2.addHeader, an optional JSON body and an optional timeout. A non-blank
 * x-user-region header goes to KimiDataCenter. A success status decodes ListChatsResponse, any
 * other status decodes ErrorResponseV2, and any thrown error gives code -1.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.HttpClient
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

suspend fun listChatsRpc(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<ListChatsResponse> {
    return try {
        val kimiKtor: HttpClient = KimiNet2.kimiKtor
        val reqUrl = KimiNet2.apiBaseUrl(host) + path
        val httpRequestBuilder = HttpRequestBuilder()
        httpRequestBuilder.url(reqUrl)
        httpRequestBuilder.method = httpMethod
        httpRequestBuilder.url {
            // The parameters are appended as already encoded, so callers must pass values that are
            // already URL-encoded.
            encodedParameters.appendAll(queryParams)
        }
        httpRequestBuilder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (body != null) {
            // Every non-null body, whatever its kind, gets a JSON content type.
            httpRequestBuilder.contentType(ContentType.Application.Json)
            if (body is OutgoingContent) {
                httpRequestBuilder.setBody(body)
                // A null bodyType makes the client send the OutgoingContent as it is, with no
                // serialization.
                httpRequestBuilder.bodyType = null
            } else {
                httpRequestBuilder.setBody(body)
                // Other bodies are serialized with Any as the declared type; if typeOf throws, the
                // Kotlin type is left null.
                httpRequestBuilder.bodyType = TypeInfo(
                    Any::class,
                    try {
                        typeOf<Any>()
                    } catch (e: Throwable) {
                        null
                    }
                )
            }
        }
        // A zero or negative timeout keeps the client's defaults; 5000 sets the request, connect
        // and socket timeouts all to 5000 ms.
        if (timeout > 0L) {
            httpRequestBuilder.timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        val httpStatement = HttpStatement(httpRequestBuilder, kimiKtor)
        val response = httpStatement.execute()
        // This runs before the status check, so error responses also update the region.
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let { region ->
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            // The code is the HTTP status, such as 200, and the message is its reason phrase, such
            // as OK.
            val code = response.status.value
            val message = response.status.description
            val data: ListChatsResponse = response.body()
            return KimiResponse<ListChatsResponse>(
                code = code,
                message = message,
                data = data,
            )
        } else {
            if (response.status.isSuccess()) {
                return KimiResponse<ListChatsResponse>(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null,
                )
            }
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this body cannot be decoded as ErrorResponseV2, the exception is caught below and
            // the caller gets code -1.
            val body = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $body" }
            return KimiResponse<ListChatsResponse>(
                code = response.status.value,
                message = body.message,
                data = null,
                errorV2 = body,
            )
        }
    } catch (e: Throwable) {
        // Network, timeout and decoding failures all end here; the error is printed and not
        // rethrown.
        e.printStackTrace()
        KimiResponse<ListChatsResponse>(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
