/*
 * Sends one Ktor request for the goods list against a base URL chosen by host, and returns a
 * KimiResponse. On success it holds the decoded ListGoodsResponse, and on a failed status it holds
 * the decoded ErrorResponseV2. The HTTP client, base URL and headers all come from KimiNet2, and
 * any user region header is saved in KimiDataCenter along the way.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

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

/**
 * Sends the goods listing request and wraps the result; on a failed status the
 * error body is decoded, and any thrown error yields a generic network failure.
 */
internal suspend fun listGoodsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListGoodsResponse> {
    return try {
        val httpClient = KimiNet2.kimiKtor
        val baseUrl = KimiNet2.apiBaseUrl(host)
        // Path is appended directly with no separator added, so the slash between base and path
        // must already be present in one of them.
        val url = "$baseUrl$path"
        val builder = HttpRequestBuilder().apply {
            url(url)
            this.method = httpMethod
            // Query parameters are added to any already parsed from the URL rather than replacing
            // them.
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only with a body, so bodiless calls send no
            // Content-Type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A zero or negative timeout leaves the client's default request timeout unchanged.
            if (timeout > 0) timeout { requestTimeoutMillis = timeout }
        }
        val response = HttpStatement(builder, httpClient).execute()
        // The region is read before the status check, so error responses update it too, while a
        // missing or blank header keeps the stored value.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            // The status description fills the message slot, and a body that fails to decode
            // throws into the catch below.
            return KimiResponse(response.status.value, response.status.description, response.body())
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "network error: ${response.call.request.url}, code: ${response.status}, info: ${response.status.description}" }
            // If the error body fails to decode, the catch below returns code -1.
            val error: ErrorResponseV2 = response.body()
            Log.e("KimiNet2") { "body error: ${error}" }
            KimiResponse(response.status.value, error.message, null, errorV2 = error)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (exception: Throwable) {
        exception.printStackTrace()
        // The code -1 and this fixed message are what every thrown error returns.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
