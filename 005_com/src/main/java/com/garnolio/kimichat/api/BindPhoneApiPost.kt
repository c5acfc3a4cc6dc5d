/*
 * Sends one bind-phone request through the shared Ktor client in KimiNet2 and turns the outcome
 * into a KimiResponse. The request is built, executed, then sorted by status: 2xx statuses carry
 * the decoded BaseResponse, and 400 and 401 carry a decoded ErrorResponse. Every other status, and
 * any thrown exception, ends as code -1 with one fixed message.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

private suspend fun bindPhoneApiPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    query: Parameters?,
): KimiResponse<BaseResponse> {
    // Any throwable from building, sending or decoding reaches the catch, so an undecodable
    // success body also yields code -1.
    return try {
        val client = KimiNet2.kimiKtor
        val statement = client.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // A null query adds nothing; parameters are appended after the base URL and path
                // set above.
                query?.let { parameters.appendAll(it) }
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // An OutgoingContent is sent as is, with no type info; any other object is given
                // to the serializer under the BindPhoneReq type.
                if (body is OutgoingContent) {
                    this.body = body
                    bodyType = null
                } else {
                    this.body = body
                    bodyType = typeInfo<UserInfo.BindPhoneReq>()
                }
            }
            // A timeout of 0 or less leaves the client's own timeout in place.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }
        val response = statement.execute()
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<BaseResponse>(),
            )
        } else if ((response.status.value == 400) || (response.status.value == 401)) {
            // Only 400 and 401 bodies are decoded as ErrorResponse, so the server's message
            // reaches the caller; statuses such as 500 fall through to code -1.
            Log.e("KimiNet2") { "${response.status.value} ${response.status.description}" }
            val error = response.body<ErrorResponse>()
            return KimiResponse(
                code = response.status.value,
                message = error.message,
                errorResponse = error,
            )
        }
        return KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
    }
}
