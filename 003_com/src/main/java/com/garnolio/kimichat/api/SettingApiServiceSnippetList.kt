/*
 * Sends one Ktor request to the base URL for the given host plus path and turns every outcome into
 * a KimiResponse of SnippetList. A 2xx status carries the parsed list, a 400 or 401 carries the
 * server's ErrorResponse, and any other status or thrown error gives code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetList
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
import io.ktor.util.reflect.typeInfo

/**
 * The catch takes any Throwable, so callers only see failures through the returned code, never as
 * exceptions.
 */
internal suspend fun postSnippetList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<SnippetList> = try {
    val httpClient = KimiNet2.kimiKtor
    val response = httpClient.request {
        url(KimiNet2.apiBaseUrl(host) + path)
        method = httpMethod
        // Parameters are appended as already encoded, so values must be escaped beforehand, and
        // duplicate names stay as repeated entries.
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // With a null body, neither a content type nor a body is set.
        if (body != null) {
            contentType(ContentType.Application.Json)
            when (body) {
                is OutgoingContent -> setBody(body)
                // Non-raw bodies are serialized as a Map<String, Int>
                else -> setBody(body, typeInfo<Map<String, Int>>())
            }
        }
        // Zero or a negative value keeps the client's own timeouts; 5000 sets the request, connect
        // and socket limits all to 5000 ms.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    // Any 2xx status counts as success, so 200 gives KimiResponse(200, "OK", list).
    if (response.status.isSuccess()) {
        response.body<SnippetList>().let {
            KimiResponse(
                response.status.value,
                response.status.description,
                it
            )
        }
    } else if (response.status.value == 400 || response.status.value == 401) {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        // If this error body fails to parse, the catch below returns the -1 response instead.
        val errorResponse: ErrorResponse = response.body()
        KimiResponse(
            response.status.value,
            errorResponse.message,
            null,
            errorResponse
        )
    } else {
        // Statuses such as 404 or 500 lose their real code here and become -1.
        KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(
        -1,
        "网络连接错误，请稍后重试",
        null
    )
}
