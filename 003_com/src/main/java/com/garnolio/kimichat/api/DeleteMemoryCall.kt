/*
 * Sends an HTTP request through the shared ktor client in KimiNet2 to the base URL for the host
 * plus path, with query parameters, headers from KimiNet2.addHeader, an optional JSON body and an
 * optional timeout. The result is sorted three ways: 2xx is decoded as BaseResponse, 400 and 401
 * are decoded as ErrorResponse, and any other status or thrown error becomes code -1 with a fixed
 * message. Callers get a KimiResponse back rather than an exception.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.BodyEmpty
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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

// Sends the delete-memory request and maps the HTTP result onto a KimiResponse.
suspend fun deleteMemoryCall(
    host: Host,
    path: String,
    method: HttpMethod,
    isNeedCommHeader: Boolean,
    specialHeader: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<BaseResponse>{
    try {
        val ktor = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val resp = ktor.request(url) {
            this.method = method
            this.url {
                // Values go in as already encoded, so they are not encoded again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(isNeedCommHeader, specialHeader))
            // A null body sets no content type and sends nothing.
            body?.let {
                contentType(ContentType.Application.Json)
                // OutgoingContent is passed on as it is; any other object is handed over with
                // BodyEmpty as its declared type.
                if (it is OutgoingContent) {
                    setBody(it)
                } else {
                    setBody(it, typeInfo<BodyEmpty>())
                }
            }
            // A value of 0 or less keeps the client defaults; 5000 sets all three limits to 5000
            // ms.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (resp.status.isSuccess()){
            //直接解析成功的逻辑
            return KimiResponse(resp.status.value, resp.status.description, resp.body<BaseResponse>())
        } else if (resp.status.value == 400 || resp.status.value == 401) {
            //业务错误的话
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            // If decoding fails it throws, and the catch below turns that into the -1 result.
            val errorBody = resp.body<ErrorResponse>()
            return KimiResponse(resp.status.value, errorBody.message, null, errorBody)
        } else {
            // Statuses such as 404 or 500 lose their real code here and carry no body.
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable){
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
