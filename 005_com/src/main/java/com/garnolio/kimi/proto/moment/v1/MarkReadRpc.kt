/*
 * Sends one mark-read HTTP call through the shared Ktor client and wraps the outcome in a
 * KimiResponse. The URL is the base URL for the host plus the path, and the headers come from
 * KimiNet2.addHeader. Any failure while sending or decoding becomes code -1 with one fixed
 * message, so callers get a response value instead of an exception.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private suspend inline fun markReadRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<MarkReadResponse> {
    // Any throw while sending, including a timeout, ends here with code -1 and no data.
    val response: HttpResponse = try {
        KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // Parameters are appended as already encoded, so callers must pass encoded values.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A non-positive timeout keeps the client's defaults
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
    return try {
        // The stored user region is updated whenever this header is non-blank, on success and
        // error alike.
        val regionStr = response.headers["x-user-region"]
        if (!regionStr.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(regionStr)
        }

        return when {
            // On a 2xx status, code and message come from the HTTP status, for example 200 and its
            // description, and data is the decoded MarkReadResponse.
            response.status.isSuccess() -> {
                KimiResponse(
                    code = response.status.value,
                    message = response.status.description,
                    data = response.body<MarkReadResponse>()
                )
            }
            !response.status.isSuccess() -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // An error status expects an ErrorResponseV2 body, whose message replaces the
                // status description and which is kept whole as errorV2.
                val errorBody = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorBody" }
                KimiResponse(
                    code = response.status.value,
                    message = errorBody.message,
                    data = null,
                    errorV2 = errorBody
                )
            }
            else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // A body that cannot be decoded, on either branch, yields code -1 instead of propagating.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
