/*
 * Sends one HTTP request to the featured-feeds endpoint and turns the outcome into a KimiResponse:
 * the parsed feed on a 2xx status, the ErrorResponseV2 and its message on any other status, and
 * code -1 with a fixed message when anything throws. A non-blank region header is passed to
 * KimiDataCenter first.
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
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

// featuredWebFeedsRpc 发起请求并解析为 GetFeaturedWebFeedsResponse，出现异常时返回统一的网络错误。
@Suppress("LongParameterList")
suspend fun featuredWebFeedsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetFeaturedWebFeedsResponse> {
    try {
        val ktor = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = ktor.prepareRequest {
            url(url)
            method = httpMethod
            // Parameters are appended as already encoded, so callers must percent-encode them;
            // repeated names are kept.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no payload and no JSON content type.
            body?.let { payload ->
                contentType(ContentType.Application.Json)
                setBody(payload)
            }
            // A zero or negative value skips the override and keeps the client's settings; 5000
            // gives the request, connect and socket timeouts 5 s each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()

        // This runs before the status check, so error responses also update the region; a missing
        // or blank header leaves it unchanged.
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
            KimiDataCenter.updateUserRegion(it)
        }

        if (response.status.isSuccess()) {
            val successData = response.body<GetFeaturedWebFeedsResponse>()
            return KimiResponse(response.status.value, response.status.description, data = successData)
        }
        if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // An error body that does not parse throws into the catch, so the caller sees code -1.
            val errorResponse = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorResponse" }
            return KimiResponse(response.status.value, errorResponse.message, data = null, errorV2 = errorResponse)
        }
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    } catch (t: Throwable) {
        t.printStackTrace()
        // Timeouts and serialization failures both end up here.
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
