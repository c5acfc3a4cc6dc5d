/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse
 * typed to VoteCommentResponse. The request is built and executed first. Any region header is then
 * stored in KimiDataCenter, before the status is checked. Finally either the success body or an
 * ErrorResponseV2 is decoded. Anything thrown on the way, including a failed decode, becomes
 * status -1 with a fixed message.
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun voteCommentRequest(
    host: Host,
    path: String,
        httpMethod: HttpMethod,
        useCommonHeader: Boolean,
        headerMap :StringValues,
        body: Any? = null,
        timeout: Long = 0,
        queryParams: Parameters = Parameters.Empty
): KimiResponse<VoteCommentResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        // The path is joined to the base URL by plain string concatenation, with no separator
        // added.
        val requestUrl = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder().apply {
            url(requestUrl)
            method = httpMethod
            // The query parameters are appended after the URL is parsed, so they add to any query
            // string already in the path.
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body; a null body sends none.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's default request timeout.
            if (timeout > 0L) {
                this.timeout { requestTimeoutMillis = timeout }
            }
        }
        val response = HttpStatement(builder, client).execute()
        // The server may report the user's region in a response header
        val region = response.headers["x-user-region"]
        // The region is stored for failed responses as well as successful ones.
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        when {
            response.status.isSuccess() -> KimiResponse(
                response.status.value,
                response.status.description,
                response.body<VoteCommentResponse>()
            )
            !response.status.isSuccess() -> {
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                // If the error body does not decode as ErrorResponseV2, the exception goes to the
                // catch below and the status is -1.
                val errorRes = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "error body: $errorRes" }
                KimiResponse(
                    response.status.value,
                    errorRes.message,
                    null,
                    error = errorRes
                )
            }
            else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Status -1 marks a transport or decoding failure rather than an HTTP status.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
