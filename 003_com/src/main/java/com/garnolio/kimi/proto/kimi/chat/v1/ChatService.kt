/*
 * Sends a chat-service call as an HTTP POST with a JSON body and turns each outcome into a
 * KimiResponse. getEnhancedPrompts builds its request from fixed local settings and runs it on the
 * Default dispatcher through KimiNet2's shared Ktor client. It then branches on the status:
 * success decodes the typed body, 400 or 401 decode an ErrorResponse, and anything else yields
 * code -1 with a fixed message and no data.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatService(val client: KimiRpcClient = KimiRpcClient.default) {
    companion object {
        /**
         * Forms the middle of the request path, giving
         * "/apiv2/kimi.chat.v1.ChatService/GetEnhancedPrompts".
         */
        const val SERVICE_NAME = "kimi.chat.v1.ChatService"
    }

    suspend fun getEnhancedPrompts(request: GetEnhancedPromptsRequest): KimiResponse<GetEnhancedPromptsResponse> {
        val path = "/apiv2/$SERVICE_NAME/GetEnhancedPrompts"
        val host = Host.Kimi
        val httpMethod = HttpMethod.Post
        val useCommonHeader = true
        val headerMap: StringValues = StringValues.Empty
        val body: Any? = request
        // Zero means the timeout block below is skipped.
        val timeoutMillis = 0L
        val queryParams: Parameters = Parameters.Empty
        // Both execution and body decoding run on Dispatchers.Default; the value of the try or
        // catch branch becomes the method's return value.
        return withContext(Dispatchers.Default) {
            try {
                val response = HttpStatement(
                    HttpRequestBuilder().apply {
                        // The full URL is the host's base URL from KimiNet2 followed by the path.
                        url(KimiNet2.apiBaseUrl(host) + path)
                        method = httpMethod
                        // queryParams is empty here, so this appends nothing.
                        url { encodedParameters.appendAll(queryParams) }
                        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                        // body is always the non-null request, so this branch always runs.
                        if (body != null) {
                            contentType(ContentType.Application.Json)
                            setBody(body)
                        }
                        // A non-positive timeout keeps the client's defaults
                        if (timeoutMillis > 0L) {
                            timeout {
                                requestTimeoutMillis = timeoutMillis
                                connectTimeoutMillis = timeoutMillis
                                socketTimeoutMillis = timeoutMillis
                            }
                        }
                    },
                    KimiNet2.kimiKtor
                ).execute()
                // Any 2xx status counts; the returned code and message come from the status line.
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    KimiResponse(code, message, response.body<GetEnhancedPromptsResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    // These statuses carry an error body from the server
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // If this body cannot be decoded, the exception falls to the catch below and
                    // the result becomes -1.
                    val error = response.body<ErrorResponse>()
                    KimiResponse<GetEnhancedPromptsResponse>(response.status.value, error.message, null, error)
                } else {
                    // Every other status, such as 404 or 500, is reported as -1 and its real
                    // status code is dropped.
                    KimiResponse<GetEnhancedPromptsResponse>(
                        -1,
                        "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                        null
                    )
                }
            } catch (e: Throwable) {
                // Exceptions are printed and converted to the same -1 result, so this method
                // returns a value instead of throwing.
                e.printStackTrace()
                KimiResponse<GetEnhancedPromptsResponse>(
                    -1,
                    "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                    null
                )
            }
        }
    }
}
