/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome as a KimiResponse of
 * ListArtifactsResponse. A 2xx status decodes the body as the payload. A 400 or 401 decodes an
 * ErrorResponse and uses its message. Any other status, or any thrown exception, gives a -1
 * response with a fixed message.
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

suspend fun listArtifactsRpcCall(host: Host, path: String, httpMethod : HttpMethod, useCommonHeader: Boolean, headerMap:
StringValues, body : Any?, timeout : Long, queryParams: Parameters): KimiResponse<ListArtifactsResponse> {
    // Exceptions from sending or decoding are caught here, including a 400 body that fails to
    // parse as ErrorResponse; they print a stack trace and reach the -1 return.
    kotlin.runCatching {
        val resp = KimiNet2.kimiKtor.request((KimiNet2.apiBaseUrl(host) + path)) {
            method = httpMethod
            url {
                // Parameters go into encodedParameters, so callers must pass values that are
                // already URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's defaults; 5000 sets all three limits to
            // 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (resp.status.isSuccess()) {
            return KimiResponse<ListArtifactsResponse>(resp.status.value, resp.status.description,
                resp.body<ListArtifactsResponse>())
        }
        // Client errors carry a server-side error body; anything else falls through to the generic failure
        if (resp.status.value == 400 || resp.status.value == 401){
            Log.e("KimiNet2") {
                "onResponse: ${resp.status.value}, errorBody : $resp"
            }
            val errorBody = resp.body<ErrorResponse>()
            return KimiResponse<ListArtifactsResponse>(resp.status.value, errorBody.message, null, errorBody)
        }
    }.onFailure { it.printStackTrace() }
    // Reached on an exception or on a status such as 404 or 500.
    return KimiResponse<ListArtifactsResponse>(-1, "网络连接错误，请稍后重试", null)
}
