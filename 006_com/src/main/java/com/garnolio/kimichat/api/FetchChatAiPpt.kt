/*
 * Builds one HTTP request from the caller's host, path, method, query, headers and optional body,
 * sends it through the shared KimiNet2 Ktor client, and wraps the outcome in a KimiResponse
 * holding a ChatAiPptList. A 2xx reply is decoded into the list, a 400 or 401 reply is decoded as
 * an ErrorResponse, and any other status or thrown error becomes code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatAiPptList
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

/**
 * 获取 PPT 列表
 */
suspend inline fun fetchChatAiPpt(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<ChatAiPptList> {
    return try {
        val client = KimiNet2.kimiKtor
        // Plain string concatenation, so path must supply any separator the base URL lacks.
        val url = KimiNet2.apiBaseUrl(host) + path

        val requestBuilder = HttpRequestBuilder().apply {
            url(url)
            method = httpMethod

            url {
                // These values are treated as already encoded, so callers must percent-encode them
                // first.
                encodedParameters.appendAll(queryParams)
            }

            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }

                // Caller headers are appended after the common ones instead of replacing them, so
                // a name present in both carries both values.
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

        // A 404 or 500, for example, falls to the else branch and yields code -1 with no error
        // body.
        when (response.status.value) {
            in 200..299 -> {
                val code = response.status.value
                val msg = response.status.description
                val result = response.body<ChatAiPptList>()
                KimiResponse(code, msg, result)
            }

            HTTP_BAD_REQUEST, HTTP_UNAUTHORIZED -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }

                val errorBody = response.body<ErrorResponse>()
                KimiResponse(response.status.value, errorBody.message, null, errorBody)
            }

            else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Failures while building, sending or decoding, including a body that does not match the
        // expected type, end here as code -1.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
