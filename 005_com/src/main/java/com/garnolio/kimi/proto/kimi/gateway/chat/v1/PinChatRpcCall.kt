/*
 * Sends one HTTP request through the shared Ktor client and turns the outcome into a KimiResponse
 * holding a PinChatResponse. The URL comes from the host's API base plus the path, with optional
 * query parameters, merged headers, a JSON body and a per-request timeout. Any exception while
 * sending returns code -1 with the fixed network-error message. After a reply arrives, a region
 * header updates KimiDataCenter. A 2xx status decodes PinChatResponse, while any other status
 * decodes ErrorResponseV2 and returns its message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun pinChatRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters?
): KimiResponse<PinChatResponse> {
    // Exceptions in this phase come from building or sending the request and return early, so the
    // parsing phase below only runs with a real response.
    val response: HttpResponse = try {
        val kimiKtor = KimiNet2.kimiKtor
        // Plain concatenation adds no separator, so the base and the path must supply the slash
        // between them.
        val urlString = KimiNet2.apiBaseUrl(host) + path
        val httpStatement = kimiKtor.prepareRequest {
            url(urlString)
            this.method = httpMethod
            url {
                if (queryParams != null) {
                    parameters.appendAll(queryParams)
                }
            }
            // KimiNet2.addHeader merges the caller's headerMap with the common headers when
            // useCommonHeader is true.
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // With a null body, neither a content type nor a body is set.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
            // A timeout of zero or less leaves the client's default request timeout in place.
            if (timeout > 0) {
                timeout {
                    this.requestTimeoutMillis = timeout
                }
            }
        }
        httpStatement.execute()
    } catch (t: Throwable) {
        t.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }

    return try {
        // The region header is read before the status is checked, so error responses can also
        // update the stored region.
        val userRegion = response.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        // For example, a 200 reply gives code 200 and message "OK".
        if (response.status.isSuccess()) {
            val data = response.body<PinChatResponse>()
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = data
            )
        } else if (response.status.isSuccess()) {
            KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        } else {
            Log.e("KimiNet2") {
                "response status error, code=${response.status.value}, msg=${response.status.description}"
            }
            // If this body is not valid ErrorResponseV2 JSON, the catch below returns -1.
            val errBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "response status error, msg=${errBody.message}" }
            KimiResponse(code = response.status.value, message = errBody.message, data = null, errorV2 = errBody)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
