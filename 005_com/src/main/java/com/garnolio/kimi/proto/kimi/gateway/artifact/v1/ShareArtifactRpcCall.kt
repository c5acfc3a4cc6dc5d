/*
 * Sends one HTTP request to a path on the given host through the shared KimiNet2 Ktor client and
 * wraps the outcome in a KimiResponse. A 2xx status decodes the body as ShareArtifactResponse.
 * Other statuses decode ErrorResponseV2 into errorV2. Anything thrown yields code -1 with a fixed
 * message and null data. A non-blank region header updates KimiDataCenter before the status is
 * examined.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.request.setBody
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun shareArtifactRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ShareArtifactResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        // The path is appended to the base URL exactly as given, with no separator added.
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = client.request(url) {
            method = httpMethod
            // Query values are appended as already encoded, so they are not escaped again.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body leaves both the content type and the body unset.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    // Bodies that are not OutgoingContent are passed with type info Any rather
                    // than their own class.
                    setBody<Any>(body)
                }
            }
            // Zero or negative keeps the client defaults. For example, 5000 sets the request,
            // connect and socket limits each to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // The server may report the user's region in a response header
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        when {
            response.status.isSuccess() -> {
                KimiResponse(response.status.value, response.status.description, response.body<ShareArtifactResponse>())
            }

            response.status.isSuccess() -> {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }

            else -> {
                // For a non-2xx response, a body that fails to decode as ErrorResponseV2 throws
                // into the catch, giving -1.
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val body = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $body" }
                // The status code is kept, and the message comes from the decoded error body.
                KimiResponse(response.status.value, body.message, null, errorV2 = body)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
