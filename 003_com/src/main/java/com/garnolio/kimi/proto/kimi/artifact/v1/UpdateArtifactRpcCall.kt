/*
 * Sends one HTTP request for an artifact update through the shared Ktor client and turns every
 * outcome into a KimiResponse instead of throwing. The request is built from the host's base URL
 * plus path, optional query parameters, headers from KimiNet2.addHeader and an optional JSON body,
 * then executed. Success statuses decode an UpdateArtifactResponse, 400 and 401 decode an
 * ErrorResponse, and other statuses or any thrown error give code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun updateArtifactRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    isNeedCommonHttpHeaders: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters?
) : KimiResponse<UpdateArtifactResponse> {
    try {
        val httpResponse: HttpResponse = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
            this.method = httpMethod
            url {
                // Values are appended as already encoded, so callers must pass URL-encoded text;
                // null leaves the URL unchanged.
                queryParams?.let { encodedParameters.appendAll(it) }
            }
            headers(KimiNet2.addHeader(isNeedCommonHttpHeaders, headerMap))
            body?.let {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as it is; any other value is left for the client to
                // serialize.
                if (it is OutgoingContent) {
                    setBody<OutgoingContent>(it)
                } else {
                    setBody<Any>(it)
                }
            }
            // Zero or a negative value keeps the client's default timeout; for example, 0 adds no
            // timeout block.
            if (timeoutMillis > 0) {
                timeout {
                    requestTimeoutMillis = timeoutMillis
                }
            }
        }.execute()
        // This inner catch covers body-decoding failures, and the outer one covers request and
        // network errors; both return the same -1 response.
        try {
            return if (httpResponse.status.isSuccess()) {
                KimiResponse(
                    httpResponse.status.value,
                    httpResponse.status.description,
                    httpResponse.call.body<UpdateArtifactResponse>()
                )
            } else if(httpResponse.status.value == 400 || httpResponse.status.value == 401) {
                Log.e("KimiNet2") { "error response: ${httpResponse.status}" }
                val data = httpResponse.call.body<ErrorResponse>()
                // The server's message replaces the status text here, and the decoded
                // ErrorResponse is kept for the caller.
                KimiResponse(httpResponse.status.value, data.message, null, data)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (
            ex: Throwable
        ) {
            ex.printStackTrace()
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (
        ex: Throwable
    ) {
        ex.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
