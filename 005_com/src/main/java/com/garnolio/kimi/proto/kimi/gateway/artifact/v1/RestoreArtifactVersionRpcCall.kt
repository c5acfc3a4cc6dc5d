/*
 * Sends one gateway request to restore an artifact version and wraps the result in a KimiResponse.
 * The URL joins KimiNet2's base URL for the host with the path, adds the query parameters and the
 * headers built by KimiNet2.addHeader, and attaches an optional JSON body. A non-blank
 * x-user-region header updates KimiDataCenter before the status is checked. A 2xx status returns
 * the decoded RestoreArtifactVersionResponse, and other statuses return the decoded
 * ErrorResponseV2 and its message.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal suspend fun restoreArtifactVersionRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<RestoreArtifactVersionResponse> {
    // Network errors, timeouts and failed body decoding are all caught below, so callers get a
    // KimiResponse with code -1 instead of an exception.
    try {
        val kimiKtor = KimiNet2.kimiKtor
        val response = kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // encodedParameters takes the values as already encoded, so callers must pass escaped
            // values.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or below keeps the client defaults, and a positive value such as
            // 5000 sets all three limits to 5000 ms.
            if (timeout > 0) timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        response.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.call.bodyNullable(typeInfo<RestoreArtifactVersionResponse>()) as RestoreArtifactVersionResponse
            )
        }
        if (response.status.isSuccess()) return KimiResponse(
            code = -1, "网络连接错误，请稍后重试", null
        )
        Log.e(
            "KimiNet2"
        ) { "onResponse: ${response.status.value}, errorBody : $response" }

        // A missing error body fails this non-null cast and ends in the catch with code -1.
        val errorBody = response.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2

        Log.e(
            "KimiNet2"
        ) { "onResponse body: $errorBody" }
        // The HTTP status, for example 404, becomes the code, and the whole error object is kept
        // as errorV2.
        return KimiResponse(
            code = response.status.value,
            errorBody.message,
            null,
            errorV2 = errorBody,
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
