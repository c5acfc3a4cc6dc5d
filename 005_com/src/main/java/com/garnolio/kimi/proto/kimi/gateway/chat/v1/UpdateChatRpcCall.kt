/*
 * Sends one HTTP request to an endpoint formed from the host's base URL plus path, and wraps the
 * outcome in a KimiResponse typed for UpdateChatResponse. The shared Ktor client gets query
 * parameters, headers from KimiNet2.addHeader, an optional JSON body and optional timeouts before
 * executing. A nonblank x-user-region response header is pushed into KimiDataCenter before the
 * status is checked. A success status decodes the body as UpdateChatResponse, a failure status
 * decodes and logs ErrorResponseV2, and any thrown error yields code -1 with a fixed message.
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
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun updateChatRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters
): KimiResponse<UpdateChatResponse> {
    // Every Throwable, including failures while decoding a body, lands in the catch below, so the
    // function returns a KimiResponse instead of throwing.
    return try {
        val ktorClient = KimiNet2.kimiKtor
        val basePath: String = KimiNet2.apiBaseUrl(host)
        // test is plain string concatenation with no separator added, so basePath "b/" and path
        // "x" give "b/x", while "b" and "x" give "bx".
        val test = basePath + path
        val response: HttpResponse = ktorClient.prepareRequest {
            url(test)
            this.method = httpMethod
            url {
                // Values are appended to encodedParameters as given, so they must already be
                // URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // JSON content type is set only when a body exists; a null body sends neither body nor
            // content type.
            body?.let {
                contentType(ContentType.Application.Json)
                when (it) {
                    is OutgoingContent -> setBody(it)
                    else -> setBody(it)
                }
            }
            // Zero or negative timeoutMillis skips this block and leaves the client's own timeout
            // settings in force.
            if (timeoutMillis > 0) {
                timeout {
                    // Milliseconds, like RpcClientConfig.timeout (30_000 = 30 seconds).
                    this.requestTimeoutMillis = timeoutMillis
                    this.connectTimeoutMillis = timeoutMillis
                    this.socketTimeoutMillis = timeoutMillis
                }
            }

        }.execute()
        // The region header is read for every status, error responses included, before any body is
        // decoded.
        response.headers["x-user-region"]?.let { userRegion ->
            if (userRegion.isNotBlank()) {
                KimiDataCenter.updateUserRegion(userRegion)
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<UpdateChatResponse>()
            )
        } else {
            if (response.status.isSuccess()) {
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            } else {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // If this decode throws, the catch returns code -1 instead of the HTTP status.
                val errorResp = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorResp" }
                KimiResponse(code = response.status.value, message = errorResp.message, data = null, errorV2 = errorResp)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
