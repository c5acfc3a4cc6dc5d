/*
 * Sends one snippet request through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse. The request builder joins the base URL for host with path, then adds the query
 * parameters, the headers from KimiNet2.addHeader, an optional JSON body and an optional
 * per-request timeout. A 2xx reply returns data parsed as SnippetItem. A 400 or 401 reply returns
 * the parsed ErrorResponse with null data. Every other outcome, thrown exceptions included,
 * returns code -1 with null data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 更新 snippet，成功时返回服务端的 SnippetItem
 */
internal suspend inline fun putSnippet(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    requestBody: Map<String, String>?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<SnippetItem> {
    try {
        val client = KimiNet2.kimiKtor
        val requestUrl = KimiNet2.apiBaseUrl(host) + path
        val requestBuilder = HttpRequestBuilder().apply {
            url(requestUrl)
            method = httpMethod
            // These parameters are appended after url(requestUrl), so they are added to any query
            // string already in path.
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // When requestBody is null, the request has no body and no JSON content type.
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
            // Zero or a negative value skips the per-request timeout and leaves the client's own
            // setting in force.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }
        val response = client.request(requestBuilder)
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<SnippetItem>()
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "request failed: ${response.status}" }
            // If this body does not parse as ErrorResponse, the exception is caught below and the
            // fallback is returned.
            val errorResponse = response.body<ErrorResponse>()
            return KimiResponse(
                code = response.status.value,
                message = errorResponse.message,
                data = null,
                errorResponse = errorResponse
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    // Reached for non-success codes other than 400 and 401, such as 404 or 500, and after any
    // caught exception.
    return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
}
