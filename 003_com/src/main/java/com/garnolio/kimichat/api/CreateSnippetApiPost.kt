/*
 * Sends one Ktor request to the host's base URL plus the path and turns the result into a
 * KimiResponse holding a SnippetItem. A success status is decoded as SnippetItem and returned with
 * the status code and description. A 400 or 401 is logged and decoded as ErrorResponse, and its
 * message is passed on. Any other status, or anything thrown along the way, gives code -1 with a
 * fixed network-error message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.InternalAPI
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

@OptIn(InternalAPI::class, ExperimentalStdlibApi::class)
suspend fun createSnippetApiPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<SnippetItem> {
    try {
        val client: HttpClient = KimiNet2.kimiKtor
        val url: String = KimiNet2.apiBaseUrl(host) + path
        val httpRequestBuilder = HttpRequestBuilder()
        httpRequestBuilder.url(url)
        httpRequestBuilder.method = httpMethod
        // Parameters go into encodedParameters, so Ktor treats them as already encoded and callers
        // must pass encoded values.
        httpRequestBuilder.url { encodedParameters.appendAll(queryParams) }
        httpRequestBuilder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // A null body sends no content and sets no JSON content type.
        body?.let {
            httpRequestBuilder.contentType(ContentType.Application.Json)
            // OutgoingContent is sent as is with no type info. Any other object is typed as
            // Map<String, String> for the serializer, and the Kotlin type falls back to null if
            // typeOf throws.
            if (body is OutgoingContent) {
                httpRequestBuilder.body = body
                httpRequestBuilder.bodyType = null
            } else {
                httpRequestBuilder.body = body
                httpRequestBuilder.bodyType = TypeInfo(Map::class, try { typeOf<Map<String, String>>() } catch (e: Throwable) { null })
            }
        }

        // Zero or a negative value keeps the client defaults; 5000 sets the request, connect and
        // socket limits all to 5000 ms.
        if (timeout > 0) {
            httpRequestBuilder.timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        val statement = HttpStatement(httpRequestBuilder, client)
        val response = statement.execute()
        return if (response.status.isSuccess()) {
            val code = response.status.value
            val message = response.status.description
            // If the body decodes to null, the cast throws, and the outer catch turns that into a
            // -1 response.
            val result: SnippetItem = response.call.bodyNullable(TypeInfo(SnippetItem::class, try { typeOf<SnippetItem>() } catch (e: Throwable) { null })) as SnippetItem
            KimiResponse(code, message, result)
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // The same cast rule applies here: a null error body ends in the catch and code -1.
            val errorBody: ErrorResponse = response.call.bodyNullable(TypeInfo(ErrorResponse::class, try { typeOf<ErrorResponse>() } catch (e: Throwable) { null })) as ErrorResponse
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
