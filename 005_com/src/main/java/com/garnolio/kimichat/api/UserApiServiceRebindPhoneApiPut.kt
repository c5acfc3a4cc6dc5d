/*
 * Sends one phone-rebind HTTP request through the shared Ktor client and maps the outcome to a
 * KimiResponse. Success statuses carry the parsed BaseResponse, 400 and 401 carry the parsed
 * ErrorResponse and its message, and every other status or thrown error falls through to a code -1
 * result with a fixed message.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

private suspend fun rebindPhoneApi(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<BaseResponse> {
    try {
        val httpClient = KimiNet2.kimiKtor
        // The base URL and path are joined by plain concatenation, so no separator is added
        // between them.
        httpClient.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                parameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            body?.let {
                contentType(ContentType.Application.Json)
                // Outgoing content is sent as is; anything else is serialized as a bind phone request
                if (it is OutgoingContent) {
                    setBody(it)
                    bodyType = null
                } else {
                    setBody(it)
                    // The type info tells the content serializer to encode the body as
                    // BindPhoneReq.
                    bodyType = typeInfo<UserInfo.BindPhoneReq>()
                }
            }
            // A zero or negative timeout leaves the client's own request timeout in place; 5000
            // would cap this request at 5 s.
            if (timeout > 0) {
                timeout {
                    this.requestTimeoutMillis = timeout
                }
            }
        }.let { response ->
            if (response.status.isSuccess()) {
                return KimiResponse(code = response.status.value,
                    message = response.status.description,
                    data = response.body<BaseResponse>()
                )
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2", msg = { response.toString() })
                // If this body cannot be parsed, the exception is caught below and the generic -1
                // result is returned instead.
                val errBody = response.body<ErrorResponse>()
                return KimiResponse(
                    code = response.status.value,
                    message = errBody.message,
                    data = null,
                    errorResponse = errBody
                )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    // Reached for other statuses, such as 500 or 404, and after any exception.
    return KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
    )
}
