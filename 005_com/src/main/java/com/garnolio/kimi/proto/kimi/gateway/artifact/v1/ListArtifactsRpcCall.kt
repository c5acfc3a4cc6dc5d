/*
 * Sends one artifact-list request through the shared Ktor client and wraps the result in a
 * KimiResponse. The URL is the host's base URL plus path, with optional query parameters and
 * headers from KimiNet2.addHeader. A JSON body is added only when one is given, and one timeout
 * value covers the request, connect and socket timeouts. Any x-user-region header is saved to
 * KimiDataCenter before the status is checked. A 2xx status decodes ListArtifactsResponse, other
 * statuses decode ErrorResponseV2, and any thrown error becomes status -1.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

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
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

suspend fun listArtifactsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    attachHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters?
): KimiResponse<ListArtifactsResponse> {
    return try {
        val ktor = KimiNet2.kimiKtor // Ktor 实例
        val finalUrl = KimiNet2.apiBaseUrl(host) + path
        val requestBuilder = HttpRequestBuilder().apply {
            url(finalUrl)
            this.method = httpMethod
            // Parameters go in as already encoded, so they are not escaped again; null adds none.
            url { queryParams?.let { encodedParameters.appendAll(it) } }
            headers(KimiNet2.addHeader(attachHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as is with no type info, so it skips JSON conversion.
                if (body is OutgoingContent) {
                    setBody(body) // OutgoingContent 作为二进制流直接发送
                    bodyType = null
                } else {
                    setBody(body)
                    // Every other body is typed as Any for the content-negotiation step.
                    bodyType = TypeInfo(Any::class, typeOf<Any>())
                }
            }
            // Zero or less keeps the client's default timeouts; 5000 sets all three to 5000 ms.
            if (timeoutMillis > 0) {
                timeout {
                    requestTimeoutMillis = timeoutMillis
                    connectTimeoutMillis = timeoutMillis
                    socketTimeoutMillis = timeoutMillis
                }
            }
        }
        val httpResponse = HttpStatement(requestBuilder, ktor).execute()
        // 解析请求中带的region信息
        val region = httpResponse.headers["x-user-region"]
        // A missing or blank header leaves the stored region unchanged.
        if (!region.isNullOrBlank()) KimiDataCenter.updateUserRegion(region)
        if (httpResponse.status.isSuccess()) {
            val status: Int = httpResponse.status.value
            // This is the status reason phrase, e.g. "OK" for 200.
            val msg: String = httpResponse.status.description
            val type = TypeInfo(
                ListArtifactsResponse::class,
                typeOf<ListArtifactsResponse>()
            )
            // A null body fails this cast, which lands in the catch and returns -1.
            val successBody = httpResponse.call.bodyNullable(type) as ListArtifactsResponse

            KimiResponse(status, msg, successBody)
        } else {
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            val type = TypeInfo(
                ErrorResponseV2::class,
                typeOf<ErrorResponseV2>()
            )
            val errorBody = httpResponse.call.bodyNullable(type) as ErrorResponseV2
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            val status: Int = httpResponse.status.value
            // On errors the message comes from the server body, not the status line.
            val msg = errorBody.message

            // Data stays null, and callers read the details from errorV2.
            KimiResponse(status, msg, null, errorV2 = errorBody)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // -1 marks a failure that has no HTTP status, such as a connection or parse error.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
