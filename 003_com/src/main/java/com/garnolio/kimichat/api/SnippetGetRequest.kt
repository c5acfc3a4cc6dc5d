/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and turns the reply into a
 * KimiResponse that carries a SnippetItem. URL, method, query parameters, headers, JSON body and
 * optional timeouts are set on a fresh builder before the call. A 2xx reply, a 400 or 401 reply,
 * and every other outcome each map to their own result shape.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal class SnippetGetRequest(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {
    /**
     * Never throws to the caller: any Throwable from building, sending or decoding is printed and
     * ends in the same code -1 result as an unexpected status.
     */
    suspend fun execute(): KimiResponse<SnippetItem> {
        try {
            val client = KimiNet2.kimiKtor
            val baseUrl = KimiNet2.apiBaseUrl(host) + path
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(baseUrl)
            requestBuilder.method = httpMethod
            // Values go into the encoded parameters, so they are expected to be URL-encoded
            // already; repeated names stay as separate entries.
            requestBuilder.url { encodedParameters.appendAll(queryParams) }
            requestBuilder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a payload nor a Content-Type; any non-null body is marked
            // as JSON.
            body?.run {
                requestBuilder.contentType(ContentType.Application.Json)
                if (this is OutgoingContent) {
                    requestBuilder.setBody(this)
                } else {
                    requestBuilder.setBody(this)
                }
            }
            // Zero or negative keeps the client's own limits; for example, 5000 sets the request,
            // connect and socket limits to 5000 ms each.
            if (timeout > 0) {
                requestBuilder.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
            val response: HttpResponse = HttpStatement(requestBuilder, client).execute()
            // The non-null cast throws if decoding yields null, and the catch then turns that into
            // the -1 result.
            if (response.status.isSuccess()) {
                return KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.call.bodyNullable(typeInfo<SnippetItem>()) as SnippetItem,
                )
            }
            // Client errors carry a parsed error body; every other status maps to the generic failure.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody = response.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
                return KimiResponse(
                    response.status.value,
                    message = errorBody.message,
                    data = null,
                    errorResponse = errorBody,
                )
            }
            // -1 is not an HTTP status; it covers replies such as 404 or 500 that get no parsed
            // error body.
            return KimiResponse(
                -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return KimiResponse(
            -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
