/*
 * Sends one HTTP request to the API base URL for the given host plus path, and turns the outcome
 * into a KimiResponse that carries an UpdateMomentResponse. Building the request, executing it,
 * handling the region header and decoding the body all run in order inside one try block. Any
 * throwable along that path becomes status -1 with the fixed connection-error message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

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
import io.ktor.util.reflect.typeInfo

internal suspend inline fun updateMomentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<UpdateMomentResponse> {
    try {
        // The URL is a plain concatenation of the base URL for the host and the path, with nothing
        // inserted between them.
        val url = "${KimiNet2.apiBaseUrl(host)}$path"
        val response = KimiNet2.kimiKtor.prepareRequest {
            url(url)
            this.method = httpMethod
            // Values added to encodedParameters are taken as already encoded, so callers must pass
            // query parameters in encoded form.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body exists. OutgoingContent is passed
            // through unchanged, and any other object is serialized with the type Any.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body, typeInfo<Any>())
                }
            }
            // A zero or negative timeout leaves the client's own timeout settings in place. A
            // positive value, such as 5000, sets request, connect and socket timeouts all to 5000
            // ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()
        // The region header is checked on every response, success or error, before the status is
        // examined.
        val frameworkStr = response.headers["x-user-region"]
        if (!frameworkStr.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(frameworkStr)
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.call.bodyNullable(typeInfo<UpdateMomentResponse>()) as UpdateMomentResponse
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // A non-2xx body is decoded as ErrorResponseV2. Its message becomes the response
            // message, and the whole object is also kept as errorV2.
            val errBody = response.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
            Log.e("KimiNet2") { "onResponse body: $errBody" }
            return KimiResponse(response.status.value, errBody.message, null, errorV2 = errBody)
        } else {
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
