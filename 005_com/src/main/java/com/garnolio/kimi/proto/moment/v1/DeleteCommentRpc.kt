/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse with no payload. The URL, query parameters, headers, optional JSON body and
 * optional per-call timeout are all set inside one request builder. Any region header is recorded
 * before the status is checked. A failure status decodes an ErrorResponseV2, and any thrown
 * exception becomes code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private suspend inline fun deleteCommentRpc(
    host: Host,
    path: String,
    body: Any? = null,
    httpMethod: HttpMethod,
    customHeaders: StringValues,
    customQueryParameters: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    timeout: Long = -1,
): KimiResponse<Unit> {
    try {
        val httpClient = KimiNet2.kimiKtor
        // The path is appended as-is, so any slash between base and path must already be in one of
        // them.
        val url = "${KimiNet2.apiBaseUrl(host)}$path"
        val res: HttpResponse = httpClient.request(url) {
            
            method = httpMethod

            // 自定义查询参数示例
            url {
                // These go into the encoded parameters, so callers must pass values already
                // percent-encoded.
                encodedParameters.appendAll(customQueryParameters)
            }

            // 自定义请求头示例
            headers(KimiNet2.addHeader(useCommonHeader, customHeaders))

            // 自定义请求体示例
            body?.let {
                // The JSON content type is set only when a body is given; a null body sends none.
                contentType(ContentType.Application.Json)
                when (it) {
                    is OutgoingContent -> setBody(it)
                    else -> {
                        setBody(it)
                    }
                }
            }

            // 单独配置超时时间，覆盖全局配置
            if (timeout > 0) {
                // Only a positive value overrides the global timeouts, so the default -1 keeps
                // them, and 5000 sets all three to 5000 ms.
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // 提取并更新用户区域信息
        val region = res.headers["x-user-region"]
        // The region is stored for error statuses too; an absent or blank header is ignored.
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        return if (res.status.isSuccess()) {
            KimiResponse(res.status.value, res.status.description, res.call.body())
        } else {
            if (res.status.isSuccess()) {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            } else {
            Log.e("KimiNet2") { "onResponse: ${res.status.value}, errorBody : $res" }
            // If this body cannot be decoded as ErrorResponseV2, the exception falls to the catch
            // and yields -1.
            val error = res.call.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $error" }

            KimiResponse(
                res.status.value, error.message, null, errorV2 = error
            )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
