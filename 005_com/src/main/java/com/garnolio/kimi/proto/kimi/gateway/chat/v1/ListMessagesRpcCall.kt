/*
 * Sends one HTTP request to a path under the API base URL for the given host and wraps the reply
 * in a KimiResponse that carries a ListMessagesResponse. Query parameters, headers, an optional
 * JSON body and an optional timeout are set while the request is built. After it runs, a non-blank
 * x-user-region header goes to KimiDataCenter. The status then decides whether the body is decoded
 * as the expected response or as an ErrorResponseV2. Any thrown error gives code -1 with no data.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listMessagesRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListMessagesResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val res =
            client.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                url { parameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The content type is set to JSON only when a body is given, so a null body sends
                // neither a body nor a content type.
                body?.let { bodyObj ->
                    contentType(ContentType.Application.Json)
                    when (bodyObj) {
                        is OutgoingContent -> setBody(bodyObj)
                        else -> setBody(bodyObj)
                    }
                }
                // A timeout of zero or less leaves the client's own timeout in place.
                if (timeout > 0) {
                    timeout { requestTimeoutMillis = timeout }
                }
            }.execute()

        // A blank or missing region header leaves the stored region as it is.
        res.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let { region ->
            KimiDataCenter.updateUserRegion(region)
        }

        return if (res.status.isSuccess()) {
            res.body<ListMessagesResponse>()
                .let { KimiResponse(res.status.value, res.status.description, it) }
        } else {
            Log.e("KimiNet2") { "request failed: ${res.status}" }
            val errorResponse = res.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "error response: $errorResponse" }
            KimiResponse<ListMessagesResponse>(res.status.value, errorResponse.message, data = null, errorV2 = errorResponse)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // -1 is not an HTTP status, so it marks a thrown error rather than a server reply.
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
