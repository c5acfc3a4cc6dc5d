/*
 * Sends a GetChatShareDocx request to the Kimi API host as a JSON POST and wraps the result in a
 * KimiResponse. The one suspend method builds the request, applies the client's timeout, and runs
 * it on Dispatchers.Default through the shared KimiNet2 Ktor client. It stores any user region
 * header in KimiDataCenter, then decodes either the expected body or an ErrorResponseV2. A thrown
 * error becomes a response with code -1 and no data.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.KimiRpcClient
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatShareService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    companion object {
        /**
         * Forms the middle segment of the request path, giving
         * "/apiv2/kimi.gateway.chat.v1.ChatShareService/GetChatShareDocx".
         */
        const val SERVICE_NAME: String = "kimi.gateway.chat.v1.ChatShareService"
    }

    suspend fun getChatShareDocx(request: GetChatShareDocxRequest): KimiResponse<GetChatShareDocxResponse> {
        val fullPath = "/apiv2/$SERVICE_NAME/GetChatShareDocx"
        val body: Any = request
        val timeout = client.config.timeout
        val host = Host.Kimi
        // Both query parameters and extra headers are empty, so the url block appends nothing and
        // addHeader adds only its own headers.
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        return withContext(Dispatchers.Default) {
            try {
                val builder = HttpRequestBuilder()
                builder.url(KimiNet2.apiBaseUrl(host) + fullPath)
                builder.method = HttpMethod.Post
                builder.url { encodedParameters.appendAll(queryParams) }
                builder.headers(KimiNet2.addHeader(true, headerMap))
                builder.contentType(ContentType.Application.Json)
                builder.setBody(body)
                // A timeout of zero or less skips this block and leaves the Ktor client's timeouts
                // in force. A value of 30000, for example, sets 30 seconds for the request, the
                // connect and the socket alike.
                if (timeout > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
                val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()
                // The server reports the user's region in a response header
                response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
                    KimiDataCenter.updateUserRegion(it)
                }

                // A 2xx status decodes the body as GetChatShareDocxResponse and copies the status
                // code and description, for example 200 and "OK".
                if (response.status.isSuccess()) {
                    KimiResponse(
                        code = response.status.value,
                        message = response.status.description,
                        data = response.body<GetChatShareDocxResponse>()
                    )
                } else {
                    if (response.status.isSuccess()) {
                        KimiResponse(
                            -1,
                            "网络连接错误，请稍后重试",
                            data = null
                        )
                    } else {
                        Log.e("KimiNet2") {
                            "onResponse: ${response.status.value}, errorBody : ${response}"
                        }
                        // The error body is read as ErrorResponseV2, and its message replaces the
                        // status description. If this decoding throws, the catch below returns the
                        // -1 response instead.
                        val bodyStr = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") {
                            "onResponse body: ${bodyStr}"
                        }
                        KimiResponse(
                            code = response.status.value,
                            message = bodyStr.message,
                            data = null,
                            errorV2 = bodyStr
                        )
                    }
                }
            } catch (e: Throwable) {
                // Network, timeout and decoding failures all end here and yield code -1 with the
                // fixed message and null data. Callers get a response object for these failures,
                // not an exception.
                e.printStackTrace()
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    data = null
                )
            }
        }
    }
}
