/*
 * Sends one HTTP request through the shared Ktor client and turns the outcome into a KimiResponse
 * carrying a list of SnippetItem. The URL joins the host's base URL with path, and a JSON body is
 * attached only when body is non-null. No exception escapes. A failed send, an undecodable body,
 * or any status outside 2xx, 400 and 401 gives code -1, the same fixed message and no data. For
 * 400 and 401, an ErrorResponse is decoded and its message is passed on.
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

internal suspend fun apiPostDoneSnippet(
        host: Host,
        path: String,
        httpMethod: HttpMethod,
        useCommonHeader: Boolean,
        headerMap: StringValues,
        body: Map<String, Array<String>>?,
        timeout: Long,
        queryParams: Parameters
): KimiResponse<List<SnippetItem>> {
    val ktorResponse = try {
        KimiNet2.kimiKtor.request {
            url("${KimiNet2.apiBaseUrl(host)}$path")
            method = httpMethod
            url {
                // Values are appended without further encoding, so queryParams must already be
                // encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Only a positive timeout overrides the client's defaults, and it uses one value for
            // the request, connect and socket phases.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
    // Decoding can also throw; a 2xx response whose body is not a JSON list ends in the catch with
    // -1.
    return try {
        if (ktorResponse.status.isSuccess()) {
            KimiResponse(
                    ktorResponse.status.value,
                    ktorResponse.status.description,
                    ktorResponse.call.body<List<SnippetItem>>()
            )
        } else if (ktorResponse.status.value == 400 || ktorResponse.status.value == 401) {
            // 400/401 responses carry an ErrorResponse body
            Log.e("KimiNet2") { "onResponse: ${ktorResponse.status.value}, errorBody : $ktorResponse" }
            val errorResponse: ErrorResponse = ktorResponse.call.body()
            KimiResponse(
                    ktorResponse.status.value,
                    errorResponse.message,
                    null,
                    errorResponse
            )
        } else {
            // Statuses such as 404 or 500 are reported as -1, so their real code is lost.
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
}
