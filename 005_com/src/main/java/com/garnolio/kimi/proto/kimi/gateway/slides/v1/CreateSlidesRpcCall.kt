/*
 * Sends one HTTP request through the shared Ktor client held by KimiNet2 and turns the outcome
 * into a KimiResponse whose data is a decoded CreateSlidesResponse. The URL is the host's API base
 * followed by path, with the query parameters added already encoded, and the headers come from
 * KimiNet2.addHeader. An x-user-region response header is passed to KimiDataCenter before the
 * status is checked. A 2xx status yields the decoded body, another status decodes an
 * ErrorResponseV2 and carries its message, and any thrown error becomes code -1 with a fixed
 * message.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

suspend inline fun createSlidesRpcCall(
    host: Host, path: String,
    method: HttpMethod,
    useCommonHeader: Boolean, headerMap: StringValues, body: Any?,
    timeout: Long,
    queryParametersBuilder: Parameters
): KimiResponse<CreateSlidesResponse> {
    try {
        // This is plain string concatenation, so no slash is added between the base and path.
        val url = "${KimiNet2.apiBaseUrl(host)}$path"
        val response = KimiNet2.kimiKtor.prepareRequest {
            url(url)
            method.let { this.method = it }
            url {
                // encodedParameters takes names and values as already encoded, so they are not
                // escaped a second time.
                encodedParameters.appendAll(queryParametersBuilder)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a body nor a JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
            // Zero or a negative value keeps the client's default timeouts, while 5000 sets the
            // request, connect and socket limits to 5000 ms each.
            if (timeout > 0) {
                timeout {
                    this.requestTimeoutMillis = timeout
                    this.connectTimeoutMillis = timeout
                    this.socketTimeoutMillis = timeout
                }
            }
        }.execute()
        // The header is read before the status check, so the stored region is updated by error
        // responses too.
        val regionStr = response.headers["x-user-region"]
        if (!regionStr.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(regionStr)
        }
        if (response.status.isSuccess()) {
            // For example, a 201 reply gives code 201 with the status description as its message.
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<CreateSlidesResponse>()
            )
        } else {
            if (response.status.isSuccess()) {
                return KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null
                )
            }
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this decode throws, the catch below returns the -1 result instead, and errorV2
            // stays unset.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            return KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody
            )
        }
    } catch (t: Throwable) {
        // Network, timeout and decoding failures all end here, so callers only need to inspect the
        // returned code.
        t.printStackTrace()
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
