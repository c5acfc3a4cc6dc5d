/*
 * Performs one HTTP call through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse. The request combines the host's base URL with the path, merged headers, optional
 * query parameters, a JSON body and a timeout. A non-blank x-user-region response header is passed
 * to KimiDataCenter before the status is checked. Success decodes VoteMomentResponse, failure
 * decodes ErrorResponseV2, and any throw yields code -1.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

/**
 * Sends the vote-moment request and wraps the result, or the server's error body, in a [KimiResponse].
 */
suspend fun voteMomentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters?
): KimiResponse<VoteMomentResponse> {
    return try {
        val ktorClient = KimiNet2.kimiKtor
        // No separator is added between the base URL and path, so path must supply any that is
        // needed.
        val fullUrl = KimiNet2.apiBaseUrl(host) + path
        val response: HttpResponse = ktorClient.request {
            url(fullUrl)
            //头部
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            //请求参数
            queryParams?.let {
                url {
                    parameters.appendAll(it)
                }
            }
            this.method = httpMethod
            // A null body leaves the request without a body or content type, while any other body
            // is sent marked as JSON.
            when (body) {
                null -> {
                }

                is OutgoingContent -> {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

                else -> {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            }
            //超时设置
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }

        val userRegion = response.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }

        val code = response.status.value
        return if (response.status.isSuccess()) {
            val responseData = response.body<VoteMomentResponse>()
            KimiResponse(code, response.status.description, data = responseData)
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "request failed: ${response.status}" }
            // Decoding the error body can itself throw, which lands in the catch below and returns
            // code -1.
            val errResponse = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "error response: $errResponse" }
            KimiResponse(code, errResponse.message, null, errorV2 = errResponse)
        } else {
            KimiResponse(code = -1, message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", data = null)
        }
    } catch (e: Throwable) {
        // Catching Throwable also turns cancellation of the calling coroutine into an ordinary
        // failed response.
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
