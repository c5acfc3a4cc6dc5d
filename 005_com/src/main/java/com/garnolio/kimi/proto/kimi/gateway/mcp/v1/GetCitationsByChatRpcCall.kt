/*
 * Sends one citations-by-chat request through the shared Ktor client and wraps the outcome in a
 * KimiResponse. The URL is the host's API base plus urlPath. Query parameters, merged headers, an
 * optional JSON body and optional timeouts are all set in one request builder. A non-blank region
 * header is stored before the status is checked. A success status decodes
 * GetCitationsByChatResponse, any other status decodes ErrorResponseV2 and uses its message, and
 * any throw yields code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.HttpClient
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun getCitationsByChatRpcCall(
    host: Host,
    urlPath: String,
    httpMethod: HttpMethod,
    needsCommonHeaders: Boolean,
    headerParams: StringValues,
    bodyParams: Any?,
    timeoutMillis: Long,
    queryParams: Parameters
): KimiResponse<GetCitationsByChatResponse> {
    try {
        val client: HttpClient = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + urlPath
        val response: HttpResponse = client.request(url) {
            method = httpMethod
            // Appended as already encoded, so the caller must percent-encode the queryParams
            // values.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(needsCommonHeaders, headerParams))
            if (bodyParams != null) {
                contentType(ContentType.Application.Json)
                if (bodyParams is OutgoingContent) setBody(bodyParams) else setBody(bodyParams)
            }
            // Zero or less keeps the client defaults; 5000 would set the request, connect and
            // socket timeouts each to 5000 ms.
            if (timeoutMillis > 0) timeout {
                requestTimeoutMillis = timeoutMillis
                connectTimeoutMillis = timeoutMillis
                socketTimeoutMillis = timeoutMillis
            }
        }
        // The server reports the user's region in a response header
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
            KimiDataCenter.updateUserRegion(it)
        }
        return if (response.status.isSuccess()) {
            // If the body does not decode into this type, the throw lands in the catch and gives
            // code -1.
            val data: GetCitationsByChatResponse = response.body()
            KimiResponse(
                response.status.value,
                response.status.description,
                data
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // The error body is decoded too, so an error body that is not ErrorResponseV2 JSON
            // also ends in the catch.
            val errResp: ErrorResponseV2 = response.body()
            Log.e("KimiNet2") { "onResponse body: $errResp" }
            KimiResponse(
                response.status.value,
                errResp.message,
                errorV2 = errResp
            )
        } else {
            // Unreachable: the status is either successful or not
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Timeout, network and decode failures all return code -1 with null data, so callers must
        // check the code.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
