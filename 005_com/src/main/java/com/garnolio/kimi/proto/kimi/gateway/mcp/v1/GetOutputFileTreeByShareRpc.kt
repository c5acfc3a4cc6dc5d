/*
 * Performs one HTTP call for a shared output file tree through the shared Ktor client and always
 * returns a KimiResponse instead of throwing. A successful status fills data with the parsed
 * GetOutputFileTreeByShareResponse. A failing status fills message and errorV2 from an
 * ErrorResponseV2 body. Any exception becomes code -1 with a fixed message. Every response that
 * arrives also passes its x-user-region header to KimiDataCenter before the status is checked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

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
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun getOutputFileTreeByShareRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters = Parameters.Empty,
): KimiResponse<GetOutputFileTreeByShareResponse> {
    val response: KimiResponse<GetOutputFileTreeByShareResponse> = try {
            val client = KimiNet2.kimiKtor
            val url = KimiNet2.apiBaseUrl(host) + path
            val httpResponse = client.prepareRequest(url) {
                this.method = httpMethod
                url {
                    // The values go in as already encoded, so callers must percent-encode them;
                    // the default Parameters.Empty adds no query string.
                    encodedParameters.appendAll(queryParams)
                }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // A null body sends no content type and no payload.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    when (body) {
                        is OutgoingContent -> setBody(body)
                        else -> setBody(body)
                    }
                }
                // Only requests with a positive timeout override the client's defaults
                if (timeout > 0) {
                    // Example: a timeout of 5000 sets the request, connect and socket limits to
                    // 5000 ms each.
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }.execute()

            // This runs for error statuses as well as successes; a missing or blank header leaves
            // the stored region unchanged.
            httpResponse.headers["x-user-region"]?.let { region ->
                if (region.isNotBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
            }

            when {
                httpResponse.status.isSuccess() -> {
                    val code = httpResponse.status.value
                    val message = httpResponse.status.description
                    // If the success body cannot be deserialized, the exception goes to the catch
                    // below and the result is code -1.
                    val success = httpResponse.body<GetOutputFileTreeByShareResponse>()
                    KimiResponse(code = code, message = message, data = success)
                }
                !httpResponse.status.isSuccess() -> {
                    Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
                    // A non-JSON or mismatched error body also throws into the catch, which loses
                    // the real HTTP status.
                    val errorBody = httpResponse.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $errorBody" }
                    KimiResponse(code = httpResponse.status.value, message = errorBody.message, data = null, errorV2 = errorBody)
                }
                else -> KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null,
                )
            }
    } catch (cause: Throwable) {
        cause.printStackTrace()
        // The code is -1 here, so callers can tell a transport or parse failure from an HTTP
        // status.
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
    return response
}
