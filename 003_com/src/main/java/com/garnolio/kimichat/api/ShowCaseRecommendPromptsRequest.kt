/*
 * Sends one showcase-prompts request through the shared Ktor client and turns every outcome into a
 * KimiResponse. The URL is the host's API base plus path, with query parameters, headers, an
 * optional JSON body and an optional timeout set in the request builder. A success decodes
 * ShowCaseRecommendPrompts, 400 or 401 decodes ErrorResponse, and anything else becomes code -1
 * with a fixed retry message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ShowCaseRecommendPrompts
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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

suspend fun showCaseRecommendPromptsRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: ShowcaseContentReq?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ShowCaseRecommendPrompts> {
    return try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod

            // 添加查询参数到URL中
            url {
                // Values are added as already encoded, so they are not escaped again.
                encodedParameters.appendAll(queryParams)
            }

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a content type nor a payload.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Zero or negative keeps the client's default limits; 5000 sets all three to 5000 ms.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.body<ShowCaseRecommendPrompts>()
            )
        } else {
            // Only these two codes have their body parsed; its message becomes the response
            // message, while 404 or 500 fall through to -1.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val body: ErrorResponse = response.body()
                KimiResponse(response.status.value, body.message, null, body)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }

    } catch (t: Throwable) {
        // A failed body decode in either branch also lands here and yields the same -1 response.
        t.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
