/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and wraps the outcome in a
 * KimiResponse for UnMuteResponse. The request is built from the host's base URL, the path, query
 * parameters, headers and an optional JSON body, then executed. A success status returns the
 * decoded body, other statuses return the decoded ErrorResponseV2, and anything thrown returns -1
 * with no body.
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

internal suspend fun unMuteRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<UnMuteResponse> {
    val TAG = "KimiNet2"
    try {
        val ktor = KimiNet2.kimiKtor
        // The path is concatenated right after the base URL, with no separator added.
        val url = "${KimiNet2.apiBaseUrl(host)}$path"
        val statement = ktor.prepareRequest {
            url(url)
            method = httpMethod
            url {
                parameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // A null body sends no content and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                // Prebuilt OutgoingContent is sent unchanged; any other object is serialized using
                // type info for Any.
                when (body) {
                    is OutgoingContent -> setBody(body)
                    else -> setBody(body, typeInfo<Any>())
                }
            }
            // A timeout of zero or below sets no per-request timeout.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }

        val httpResponse = statement.execute()
        // A non-blank x-user-region header updates the stored region whatever the status,
        // including on error responses.
        httpResponse.headers["x-user-region"]?.let {
            if (it.isNotBlank()) KimiDataCenter.updateUserRegion(it)
        }
        if (httpResponse.status.isSuccess()) {
            return KimiResponse(
                httpResponse.status.value,
                httpResponse.status.description,
                httpResponse.body<UnMuteResponse>()
            )
        }

        if (httpResponse.status.isSuccess())
            return KimiResponse(
                -1,
                "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                null
            )
        Log.e(TAG, msg = { "request failed: ${httpResponse.status}" })
        // If the error body cannot be decoded as ErrorResponseV2, the exception reaches the catch
        // below and yields the -1 result.
        val errorBody = httpResponse.body<ErrorResponseV2>()
        Log.e(TAG, msg = { "error response: $errorBody" })
        return KimiResponse(
            httpResponse.status.value,
            errorBody.message,
            null,
            errorV2 = errorBody
        )
    } catch (e: Throwable) {
        // Any Throwable from building, sending or decoding ends up here.
        e.printStackTrace()
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null
        )
    }
}
