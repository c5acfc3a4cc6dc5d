/*
 * Fetches the list of text-to-speech voices by POSTing a ListVoicesRequest as JSON to the Kimi
 * API, on Dispatchers.Default. Timeouts come from the client's config. Any region header on the
 * reply is stored first. The HTTP result is then wrapped in a KimiResponse: a success body is read
 * as ListVoicesResponse, an error body as ErrorResponseV2, and any thrown failure becomes code -1
 * with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TTSService(val client: KimiRpcClient = KimiRpcClient.Companion.default) {
    suspend fun listVoices(request: ListVoicesRequest): KimiResponse<ListVoicesResponse> {
        // With SERVICE_NAME this gives "/apiv2/kimi.gateway.tts.v1.TTSService/ListVoices", which
        // is appended to the Kimi base URL.
        val path = "/apiv2/$SERVICE_NAME/ListVoices"
        val body: Any = request
        val timeoutMillis = client.config.timeout
        val queryParams = Parameters.Empty
        return withContext(Dispatchers.Default) {
            try {
                val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    contentType(ContentType.Application.Json)
                    setBody(body)
                    // A configured timeout of zero or less sets no per-request limit. A value such
                    // as 5000 caps the request, connect and socket phases at 5 seconds each.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                // The server may report the user's region on any response
                val region = response.headers["x-user-region"]
                // A missing or blank header leaves the stored region unchanged.
                if (region != null && !region.isBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                // For 2xx statuses the code and message come from the HTTP status line, for
                // example 200 and "OK".
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    val data = response.body<ListVoicesResponse>()
                    KimiResponse(code, message, data)
                } else if (!response.status.isSuccess()) {
                    Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
                    // If this decode throws, the catch below turns it into code -1.
                    val errorBody = response.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: " + errorBody }
                    // Data stays null here, and the whole parsed error travels in errorV2.
                    KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    companion object {
        const val SERVICE_NAME = "kimi.gateway.tts.v1.TTSService"
    }
}
