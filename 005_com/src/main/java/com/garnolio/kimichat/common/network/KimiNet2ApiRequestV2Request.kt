/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 and turns every outcome into a
 * KimiResponse. invoke builds the URL from KimiNet2.apiBaseUrl(host) plus path and adds query
 * parameters, headers, a JSON body and an optional timeout. Any non-blank x-user-region header is
 * then stored in KimiDataCenter. A success status yields the decoded body as data, and an error
 * status yields a parsed ErrorResponseV2 with null data. Any thrown exception yields code -1 and a
 * fixed message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * All fields are read-only, and invoke builds a new request on each call.
 */
internal class KimiNet2ApiRequestV2Request(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {
    suspend operator fun invoke(): KimiResponse<Any> {
        return try {
            val client = KimiNet2.kimiKtor
            // No separator is inserted here, so the join depends on how path and the base URL are
            // written.
            val url = KimiNet2.apiBaseUrl(host) + path

            val response = client.request(url) {
                method = httpMethod
                url {
                    // appendAll adds to any query already in path rather than replacing it, so a
                    // key given in both places is sent twice.
                    parameters.appendAll(queryParams)
                }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                if (body != null) {
                    // The JSON content type is set only when there is a body, so requests without
                    // a body get no Content-Type from this block.
                    contentType(ContentType.Application.Json)
                    if (body is OutgoingContent) {
                        setBody(body)
                    } else {
                        setBody(body)
                    }
                }
                // 配置超时时间
                if (timeout > 0) {
                    // A timeout of zero or less leaves the client's own timeout settings in place.
                    timeout {
                        requestTimeoutMillis = timeout
                    }
                }
            }
            // 解析 "x-user-region" 头部信息
            response.headers["x-user-region"]?.let {
                if (it.isNotBlank()) {
                    KimiDataCenter.updateUserRegion(it)
                }
            }
            if (response.status.isSuccess()) {
                // 请求成功，解析返回数据
                val code = response.status.value
                val message = response.status.description
                // Decoding relies on the client's content negotiation, and a decoding failure
                // throws into the catch below.
                val data = response.body<Any>()
                KimiResponse(
                    code = code,
                    message = message,
                    data = data,
                )
            } else if (!response.status.isSuccess()) {
                // 请求失败，解析错误信息
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                // If the error body does not fit ErrorResponseV2, this throws, and the caller gets
                // the generic -1 response instead of the HTTP status.
                val error = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "error: ${error.message}" }
                KimiResponse(
                    code = response.status.value,
                    message = error.message,
                    data = null,
                    errorV2 = error
                )
            } else {
                KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null,
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }
    }
}
