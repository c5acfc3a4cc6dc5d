/*
 * Sends one Ktor request to a KimiNet2 base URL plus path and maps the outcome into a
 * KimiResponse. Execution goes through KimiNet2.kimiKtor. The region header is checked first, then
 * the status picks between decoding a ListDefaultShowcasesResponse and an ErrorResponseV2. Any
 * thrown error ends as code -1.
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
 * 请求默认推荐场景列表，结果或错误包装为 KimiResponse
 */
suspend fun listDefaultShowcasesRpc(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<ListDefaultShowcasesResponse> {
    return try {
        // 发起网络请求
        val requestBuilder = HttpRequestBuilder().apply {
            // The base URL string is set before the query parameters, because setting a URL string
            // replaces the builder's URL and would discard parameters added earlier.
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url(QueryParamsAction(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a content type nor a payload; any other body is marked as
            // JSON.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A zero or negative timeout leaves the client's own timeout settings in place.
            if (timeout > 0L) timeout(TimeoutAction(timeout))
        }
        val statement = HttpStatement(requestBuilder, KimiNet2.kimiKtor)
        val response = statement.execute()
        // 判断是否修改 UserRegion
        response.headers["x-user-region"]?.let {
            if (it.isNotBlank()) KimiDataCenter.updateUserRegion(it)
        }
        if (response.status.isSuccess()) {
            val responseBodyText = response.call.body<ListDefaultShowcasesResponse>()
            KimiResponse(code = response.status.value, message = response.status.description, data = responseBodyText)
        } else {
            if (response.status.isSuccess()) return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            Log.e("KimiNet2", msg = ErrorLogMessage(response))

            val errorBody = response.call.body<ErrorResponseV2>()
            Log.e("KimiNet2", msg = ErrorBodyLogMessage(errorBody))

            // The code carries the HTTP status, for example 404, alongside the server's message
            // and the whole error body.
            KimiResponse(code = response.status.value, message = errorBody.message, data = null, errorV2 = errorBody)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        // Failures while building, sending or decoding, including decoding the error body, all
        // return code -1 with the generic connection message.
        KimiResponse<ListDefaultShowcasesResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
