/*
 * Sends one slides-gateway request through the shared Ktor client and wraps the outcome in a
 * KimiResponse. The request is built from the host's base URL plus path, the query params, the
 * merged headers, an optional JSON body and an optional timeout. A region header on the response
 * updates KimiDataCenter. The status then decides whether the body is parsed as
 * ListTemplatesResponse or ErrorResponseV2. Any thrown error becomes code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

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

suspend inline fun listTemplatesRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListTemplatesResponse> {
    return try {
        val ktor = KimiNet2.kimiKtor
        // The path is appended as-is to the base URL for the host, with no separator added between
        // them.
        val url = KimiNet2.apiBaseUrl(host) + path
        val resp = ktor.prepareRequest {
            url(url)
            method = httpMethod
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // JSON content type is set only when a body exists, so a null body sends neither a
            // content type nor a payload.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
            // Zero or a negative value keeps the client's default timeouts; a positive value such
            // as 5000 sets the request, connect and socket limits all to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()

        // 更新用户所在Region
        resp.headers["x-user-region"]?.let {
            // A blank region value is skipped, so an empty header never reaches updateUserRegion.
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }

        if (resp.status.isSuccess()) {
            val bodyResp: ListTemplatesResponse = resp.body()
            return KimiResponse(resp.status.value, resp.status.description, bodyResp)
        } else if (resp.status.isSuccess()) {
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        } else {
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            // On a non-2xx status the body is read as ErrorResponseV2 and its message becomes the
            // response message; if that parse throws, the catch below returns -1 instead.
            val errBody: ErrorResponseV2 = resp.body()
            Log.e("KimiNet2") { "onResponse body: $errBody" }
            KimiResponse(resp.status.value, errBody.message, null, errorV2 = errBody)
        }
    } catch (e: Throwable) {
        // Network failures and body parse failures alike yield code -1, the generic retry message
        // and null data.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
