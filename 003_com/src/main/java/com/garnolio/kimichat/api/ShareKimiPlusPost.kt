/*
 * Sends one request through KimiNet2's shared Ktor client and turns the outcome into a
 * KimiResponse holding a ShareScreenShot.Resp. The URL is the API base URL for the host plus path,
 * with the query parameters appended. Headers come from KimiNet2.addHeader. Success statuses
 * decode the body. A 400 or 401 decodes an ErrorResponse instead. Any other status, or any thrown
 * error, gives code -1 with a fixed network-error message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.share.model.ShareScreenShot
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal suspend inline fun shareKimiPlusPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters
): KimiResponse<ShareScreenShot.Resp> {
    // Catching Throwable means network, timeout and decoding failures all reach the caller as the
    // same -1 result instead of propagating.
    try {
        val client = KimiNet2.kimiKtor
        val urlString = KimiNet2.apiBaseUrl(host) + path
        val statement = client.prepareRequest {
            url(urlString)
            method = httpMethod
            // encodedParameters takes values as already encoded, so callers must pass
            // percent-encoded query values.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                // Prebuilt OutgoingContent is sent unchanged, though the JSON content type is
                // still set above.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    // the request body is declared as BodyEmpty
                    // Non-OutgoingContent bodies are serialized as BodyEmpty regardless of their
                    // runtime type.
                    setBody(body, typeInfo<BodyEmpty>())
                }
            }
            // Zero or negative leaves the client's own timeout settings in place; 5000, for
            // example, gives 5 s to the request, connect and socket timeouts alike.
            if (timeoutMillis > 0) {
                timeout {
                    requestTimeoutMillis = timeoutMillis
                    connectTimeoutMillis = timeoutMillis
                    socketTimeoutMillis = timeoutMillis
                }
            }
        }
        val response = statement.execute()
        // isSuccess covers 200 through 299, so a 204 still tries to decode a Resp body.
        if (response.status.isSuccess()) {
            val code = response.status.value
            val msg = response.status.description
            val body = response.body<ShareScreenShot.Resp>()
            return KimiResponse(code, msg, body)
        } else {
            // Only these two statuses are decoded as ErrorResponse JSON; its message replaces the
            // HTTP status description, and the parsed error is passed along as the fourth
            // argument.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val error = response.body<ErrorResponse>()
                return KimiResponse(
                    response.status.value,
                    error.message,
                    null,
                    error
                )
            }
            // Covers every other failing status, such as 404 or 500; -1 marks a failure that is
            // not reported as its HTTP code.
            val code = -1
            val msg = "网络连接错误，请稍后重试"
            return KimiResponse(
                code,
                msg,
                null
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        val code = -1
        val msg = "网络连接错误，请稍后重试"
        return KimiResponse(
            code,
            msg,
            null
        )
    }
}
