/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse.
 * The URL, query parameters, headers, optional JSON body and optional timeout are set on a builder
 * before it runs. Afterwards a region header may update shared state, and the status decides
 * whether the body decodes as CreateSubscriptionResponse or ErrorResponseV2.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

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

suspend fun createSubscriptionRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<CreateSubscriptionResponse> {
    // Any throw during sending, decoding or the region update is caught below and returns code -1
    // with a fixed network-error message.
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            method = httpMethod
            url {
                // These parameters are appended after url(url) has parsed the string, so they add
                // to any query already in path.
                encodedParameters.appendAll(queryParams)
            }

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A timeout of zero or less skips the override and keeps the client's defaults; 5000
            // sets all three timeouts to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }, client).execute()
        // A non-blank x-user-region header updates the stored region on any response, whether it
        // succeeded or failed.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        // Only a 2xx status counts as success, and message then takes the status description.
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<CreateSubscriptionResponse>()
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this error body fails to decode, the catch below returns code -1 instead of the
            // HTTP status.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody
            )
        } else {
            KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    } catch (c: Throwable) {
        c.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
