/*
 * Sends one HTTP request for the vote-moment call through the shared Ktor client and turns the
 * outcome into a KimiResponse<VoteMomentResponse>. The URL is the host's base URL plus path, with
 * the query parameters appended, headers built by KimiNet2.addHeader, and an optional JSON body
 * and timeout. A success status decodes the body, 400 and 401 decode an ErrorResponse, and any
 * other status or thrown error becomes code -1 with a fixed message, so no exception reaches the
 * caller.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private suspend fun voteMomentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters
): KimiResponse<VoteMomentResponse> {
    try {
        val capturedClient = KimiNet2.kimiKtor
        val requestUrl = KimiNet2.apiBaseUrl(host) + path

        val httpResponse = capturedClient.request {
            url(requestUrl)
            method = httpMethod
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The JSON content type is set only when a body is present; both branches hand the
            // body to setBody unchanged.
            if (body != null) {
                contentType(ContentType.Application.Json)
                when (body) {
                    is OutgoingContent -> {
                        setBody(body)
                    }

                    else -> {
                        setBody(body)
                    }
                }
            }

            // A zero or negative timeout sets nothing, so the client's own timeout settings apply.
            if (timeoutMillis > 0) {
                timeout { requestTimeoutMillis = timeoutMillis }
            }
        }

        if (httpResponse.status.isSuccess()) {
            val responseData: VoteMomentResponse = httpResponse.body()
            return KimiResponse(
                httpResponse.status.value,
                httpResponse.status.description,
                responseData
            )
        } else {
            // The ErrorResponse message becomes the description; if that body cannot be decoded,
            // the exception goes to the catch below.
            return if (httpResponse.status.value == 400 || httpResponse.status.value == 401) {
                Log.e("KimiNet2") { "rpc error: ${httpResponse.status}" }
                val errorResponse = httpResponse.body<ErrorResponse>()
                KimiResponse(
                    httpResponse.status.value,
                    errorResponse.message,
                    null,
                    errorResponse
                )
            } else {
                // For example, a 404 or 500 is reported as -1, so the real status is lost here.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (throwable: Throwable) {
        // This also catches failures from decoding the success body.
        throwable.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
