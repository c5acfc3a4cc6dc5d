/*
 * Sends one vote-showcase request through the shared Ktor client and wraps every outcome in a
 * KimiResponse. The URL is the host's base URL plus the endpoint, with extra query parameters,
 * common headers and an optional per-call timeout. A region header in the reply is saved before
 * the status is checked. Success bodies decode as VoteShowcaseResponse, error bodies as
 * ErrorResponseV2, and any thrown error becomes status -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend inline fun voteShowcaseRpc(
    host: Host, endpoint: String, method: HttpMethod, isApi: Boolean, headerOptions: StringValues?, request: Any?,
    timeoutMs: Long, extraQueries: Parameters,
): KimiResponse<VoteShowcaseResponse> = try {
    val requestOptions = KimiNet2
    val client = requestOptions.kimiKtor
    // Joined as plain strings, so the separator between base URL and endpoint must come from one
    // of them.
    val requestUrl = requestOptions.apiBaseUrl(host) + endpoint

    val response = client.request(requestUrl) {
        this.method = method
        url { parameters.appendAll(extraQueries) }
        headers(KimiNet2.addHeader(isApi, headerOptions))
        // With a null request, neither a content type nor a body is sent.
        if (request != null) {
            contentType(ContentType.Application.Json)
            setBody(request)
        }
        // A zero or negative timeoutMs keeps the client's default timeout.
        if (timeoutMs > 0L) {
            timeout { requestTimeoutMillis = timeoutMs }
        }
    }
    // The server may report the user's region; only non-blank values are stored.
    val region = response.headers["x-user-region"]
    if (region != null && region.isNotBlank()) {
        KimiDataCenter.updateUserRegion(region)
    }
    if (response.status.isSuccess()) {
        val statusCode = response.status.value
        val message = response.status.description
        val bodyContent = response.body<VoteShowcaseResponse>()
        KimiResponse<VoteShowcaseResponse>(statusCode, message, bodyContent)
    } else if (response.status.isSuccess()) {
        KimiResponse<VoteShowcaseResponse>(-1, "网络连接错误，请稍后重试", null)
    } else {
        Log.e("KimiNet2") { "$response" }
        // If decoding the error body throws, the catch below returns the -1 response instead.
        val bodyError = response.body<ErrorResponseV2>()
        Log.e("KimiNet2") { "$bodyError" }
        KimiResponse<VoteShowcaseResponse>(response.status.value, bodyError.message, null, errorV2 = bodyError)
    }
} catch (ex: Throwable) {
    ex.printStackTrace()
    KimiResponse<VoteShowcaseResponse>(-1, "网络连接错误，请稍后重试", null)
}
