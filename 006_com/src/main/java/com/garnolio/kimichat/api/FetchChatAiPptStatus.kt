/*
 * Requests PPT status information for one call and returns it as a KimiResponse holding a
 * ChatAIPptInfo. The URL joins the host's base URL with path, adds the caller's query values, and
 * adds common headers only when useCommonHeader is true. Any non-null body is marked as JSON. Only
 * 2xx replies carry a result, 400 and 401 carry a decoded ErrorResponse, and everything else
 * returns code -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

suspend inline fun fetchChatAiPptStatus(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<ChatAIPptInfo> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path

        val requestBuilder = HttpRequestBuilder().apply {
            url(url)
            method = httpMethod

            url {
                // Appended without further encoding, so any reserved characters must already be
                // escaped by the caller.
                encodedParameters.appendAll(queryParams)
            }

            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }

                // headerMap always goes in, and it is appended after the common set.
                appendAll(headerMap)
            }

            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
        }

        val response = client.request(requestBuilder)
        // On success the code and message come from the HTTP status line, not from the decoded
        // body.
        when (response.status.value) {
            in 200..299 -> {
                val code = response.status.value
                val msg = response.status.description
                val result = response.body<ChatAIPptInfo>()
                KimiResponse(code, msg, result)
            }

            HTTP_BAD_REQUEST, HTTP_UNAUTHORIZED -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }

                val errorBody = response.body<ErrorResponse>()
                // The server's own message replaces the status description, and the full
                // ErrorResponse is kept for the caller.
                KimiResponse(response.status.value, errorBody.message, null, errorBody)
            }

            else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // A thrown exception never reaches the caller; it is printed and mapped to code -1.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
