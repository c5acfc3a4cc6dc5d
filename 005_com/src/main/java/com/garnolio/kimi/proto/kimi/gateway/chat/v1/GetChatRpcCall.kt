/*
 * Performs one gateway HTTP call for a chat and turns every outcome into a KimiResponse. It builds
 * the request from the host base URL, path, query parameters and headers, then records any region
 * header. A success decodes GetChatResponse, a failure decodes ErrorResponseV2, and any thrown
 * error becomes code -1.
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
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

suspend fun getChatRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetChatResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val resp = client.request {
            // The base URL and path are joined by plain string concatenation, so one of them must
            // supply the separating slash.
            url(KimiNet2.apiBaseUrl(host) + path)
            this.method = httpMethod
            // Values go in as already encoded and are not escaped here.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }

            // A zero or negative timeout keeps the client's defaults; otherwise one value covers
            // the request, connect and socket phases.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // A non-blank x-user-region header updates the stored region before the status is checked,
        // so failed responses update it too.
        resp.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }

        if (resp.status.isSuccess()) {
            return KimiResponse(
                code = resp.status.value,
                message = resp.status.description,
                data = resp.body<GetChatResponse>()
            )
        }

        if (!resp.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            // If this decoding throws, the catch below returns code -1 instead.
            val errBody = resp.body<ErrorResponseV2>()

            Log.e("KimiNet2") { "onResponse body: $errBody" }
            return KimiResponse(code = resp.status.value, message = errBody.message, data = null, errorV2 = errBody)
        }

        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
