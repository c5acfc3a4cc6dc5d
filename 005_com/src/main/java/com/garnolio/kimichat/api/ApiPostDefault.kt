/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 to the host's base URL plus
 * the path, and turns the outcome into a KimiResponse. Success bodies are read as BaseResponse,
 * and 400 and 401 bodies as ErrorResponse. Any other status or thrown error becomes code -1 with a
 * fixed message.
 */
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

private suspend fun apiPostDefault(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    params: Parameters?,
): KimiResponse<BaseResponse> {
    try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                // A query key can hold several values, and appendAll keeps every one of them.
                params?.forEach { k, v ->
                    parameters.appendAll(k, v)
                }
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is already encoded, so it is set as is rather than given a
                // serialization type.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    // Serialized as the bind verify-code request type.
                    setBody(body, typeInfo<UserInfo.SendVerifyCodeReqBind>())
                }
            }

            // A zero or negative timeout leaves the client's defaults; a positive value such as
            // 5000 caps the request, connect and socket phases at 5000 ms each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        return if (response.status.isSuccess()) {
            val baseResponse = response.body<BaseResponse>()
            KimiResponse(response.status.value, response.status.description, data = baseResponse)
        } else if (response.status.value == 401 || response.status.value == 400) {
            // Passed as a lambda, so the message string is built only when it is invoked.
            val errorMessage = { "request error: ${response.status}" }
            Log.e("KimiNet2", msg = errorMessage)
            // If the error body cannot be parsed as ErrorResponse, the exception reaches the catch
            // below and the caller gets the -1 response.
            val errRsp = response.body<ErrorResponse>()
            KimiResponse(response.status.value, errRsp.message, data = null, errorResponse = errRsp)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
