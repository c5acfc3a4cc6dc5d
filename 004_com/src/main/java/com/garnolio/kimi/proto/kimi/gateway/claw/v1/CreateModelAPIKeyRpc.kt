/*
 * Sends one HTTP request to the gateway and turns the outcome into a KimiResponse of
 * CreateModelAPIKeyResponse. The request is built from the host's base URL plus path, with query
 * parameters added by QueryParamsAppender, headers from KimiNet2.addHeader, an optional JSON body
 * and an optional timeout from TimeoutConfigurer. A failure to send, or to read the reply, gives
 * code -1 with a fixed message and null data. Replies with an error status are logged through
 * ErrorResponseLog and ErrorBodyLog and decoded as ErrorResponseV2.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun createModelAPIKeyRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParameters: Parameters
): KimiResponse<CreateModelAPIKeyResponse> {
    // On any throwable here the function returns early, so the parsing block below runs only with
    // a real response.
    val httpResponse = try {
        val client = KimiNet2.kimiKtor
        val apiBaseUrl = KimiNet2.apiBaseUrl(host)
        val url = apiBaseUrl + path
        client.prepareRequest {
            url(url)
            method = httpMethod
            // This runs after url(url), so the appended parameters are added to the parsed base
            // URL instead of being replaced by it.
            url(QueryParamsAppender(queryParameters))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no body and no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)

                when (it) {
                    is OutgoingContent -> {
                        setBody(it)
                    }

                    else -> {
                        setBody(it)
                    }
                }
            }
            // 请求超时，通过传参控制
            if (timeoutMillis > 0) {
                // For example, 5000 sets all three timeouts to 5000 ms.
                timeout(TimeoutConfigurer(timeoutMillis))
            }
        }.execute()
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }

    return try {
        // The region header is read before the status check, so error replies update it too; blank
        // values are ignored.
        httpResponse.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
            KimiDataCenter.updateUserRegion(it)
        }
        if (httpResponse.status.isSuccess()) {
            KimiResponse(httpResponse.status.value, httpResponse.status.description,
                httpResponse.call.body<CreateModelAPIKeyResponse>())
        } else if (!httpResponse.status.isSuccess()) {
            Log.e(tag = "KimiNet2") {
                ErrorResponseLog(httpResponse)()
            }
            // If this decode throws, the outer catch turns the result into code -1.
            val errorResponse = httpResponse.call.body<ErrorResponseV2>()
            Log.e(tag = "KimiNet2") {
                ErrorBodyLog(errorResponse)()
            }
            KimiResponse(httpResponse.status.value, errorResponse.message, null, errorV2 = errorResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Decoding and logging failures map to the same -1 result as connection failures.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
