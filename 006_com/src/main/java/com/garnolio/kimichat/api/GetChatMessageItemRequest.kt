/*
 * Sends one HTTP request to the chosen host and turns the reply into a KimiResponse holding a
 * MessageItem. The URL is the host's base URL plus the path, and query parameters and headers are
 * added through GetChatMessageItemUrlParams and GetChatMessageItemHeaders. A successful reply
 * gives its status code, description and decoded body. A 400 or 401 reply is decoded as an
 * ErrorResponse whose message becomes the response message. Any other status, and any thrown
 * error, gives code -1 with a fixed message and no body.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import java.net.HttpURLConnection

suspend fun getChatMessageItemRequest(host: Host, path: String, httpMethod: HttpMethod, body: Any? , queryParams: Parameters , useCommonHeader: Boolean, headerMap: StringValues) : KimiResponse<com.garnolio.kimichat.chat.model.MessageItem> {
        return try {
            val client = KimiNet2.kimiKtor

            // The two parts are joined by plain string concatenation, with no slash inserted
            // between the base URL and the path.
            val url = KimiNet2.apiBaseUrl(host) + path
            val response = client.request(url) {
                this.method = httpMethod
                this.url(GetChatMessageItemUrlParams(queryParams))
                this.headers(GetChatMessageItemHeaders(useCommonHeader, headerMap))
                // The JSON content type is set only when a body exists, so calls without a body
                // send no Content-Type header.
                if (body != null) {
                    this.contentType(ContentType.Application.Json)
                    when (body) {
                        is OutgoingContent -> setBody(body)
                        else -> setBody(body)
                    }
                }
            }

            // isSuccess accepts the whole 200–299 range.
            if (response.status.isSuccess()) {
                KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.body<com.garnolio.kimichat.chat.model.MessageItem>()
                )
            } else {
                when (response.status.value) {
                    HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
                        // Decoding the error body can itself throw, and the outer catch then turns
                        // that into the -1 result.
                        val errorBody = response.body<ErrorResponse>()
                        KimiResponse(
                            response.status.value,
                            errorBody.message,
                            null,
                            errorBody
                        )
                    }
                    else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
