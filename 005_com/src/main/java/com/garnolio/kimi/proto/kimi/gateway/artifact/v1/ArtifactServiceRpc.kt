/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a
 * KimiResponse<Unit>. The URL is the host's base URL plus the path. Query parameters, headers, an
 * optional JSON body and optional timeouts are added before sending. A returned user region header
 * is stored before the status is examined.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * Request and decoding failures are caught below and returned as code -1 with null data.
 */
internal suspend fun deactivateArtifactShareRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Unit> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val res = client.request(url) {
            method = httpMethod
            url{
                // Values go into encodedParameters, so they are appended as already-encoded text
                // and not escaped again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body is present, so a call with a null body
            // sends neither.
            body?.also {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A timeout of 0 or less leaves the client's own timeout settings unchanged.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        //update user region
        res.headers["x-user-region"]?.let {
            // A blank region header is skipped, so a blank value never reaches updateUserRegion.
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        if (res.status.isSuccess()) {
            val result = res.call.body<Unit>()
            KimiResponse(
                code = res.status.value,
                message = res.status.description,
                data = result
            )
        } else if (res.status.isSuccess()) {
            KimiResponse(code = -1, message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", data = null)
        } else {
            Log.e("KimiNet2") { "onResponse: ${res.status.value}, errorBody : $res" }
            // A body that cannot be decoded as ErrorResponseV2 throws, and the catch below turns
            // that into code -1.
            val error = res.call.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $error" }
            KimiResponse<Unit>(
                code = res.status.value,
                message = error.message,
                data = null,
                errorV2 = error
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", data = null)
    }
}
