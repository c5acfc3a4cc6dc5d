/*
 * Sends one HTTP request for an artifact share through the shared KimiNet2 Ktor client and wraps
 * the outcome in a KimiResponse. The URL is the host's API base URL plus the path, and the headers
 * come from KimiNet2.addHeader. Any 2xx status decodes the body as GetArtifactShareResponse, and
 * 400 or 401 decodes an ErrorResponse instead. Every other status and any thrown exception return
 * code -1 with a fixed message and no body.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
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

suspend fun artifactServiceGetArtifactShareRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    addCommonHeader: Boolean,
    extendHeaders: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetArtifactShareResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = client.request(url) {
            method = httpMethod
            url {
                // The encodedParameters builder appends values as given, so callers must supply
                // query values that are already encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(addCommonHeader, extendHeaders))
            // The JSON content type is set only when a body is present, so a null body sends no
            // Content-Type from here.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client defaults. A positive value such as 5000
            // caps the request, connect and socket phases at 5000 ms each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<GetArtifactShareResponse>()
            )
        }
        // Only 400 and 401 parse an ErrorResponse. A status like 404 or 500 falls through to the
        // -1 result.
        if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            val errorResponse = response.body<ErrorResponse>()
            return KimiResponse<GetArtifactShareResponse>(response.status.value, errorResponse.message, null, errorResponse)
        }
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)

    } catch (exception: Throwable) {
        exception.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
