/*
 * Sends one HTTP request to a path on the given host, with an optional JSON body from an
 * ActionLog, and turns the outcome into a KimiResponse. A 2xx status decodes a BaseResponse. A 400
 * or 401 decodes an ErrorResponse and passes its message up. Any other status, or any exception,
 * gives code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ActionLog
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun actionLogApiPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: ActionLog?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<BaseResponse> {
    try {
        val client = KimiNet2.kimiKtor

        // 拼接请求URL
        val requestUrl = KimiNet2.apiBaseUrl(host) + path
        val call = client.request(requestUrl) {
            method = httpMethod
            // Query params go in as already encoded, so the caller must encode them.
            url { encodedParameters.appendAll(queryParams) }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // Caller headers come after the common ones. appendAll adds values and does not
                // replace them, so a name in both sets carries both values.
                appendAll(headerMap)
            }
            // With a null body, no Content-Type is set and no body is sent.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        if (call.status.isSuccess()) {
            // 2xx 转换为成功响应
            return KimiResponse(
                call.status.value,
                call.status.description,
                call.body<BaseResponse>()
            )
        }
        // 400/401 转换为统一的错误响应反馈给上层
        if (call.status.value == HttpStatusCode.BadRequest.value || call.status.value == HttpStatusCode.Unauthorized.value) {
            Log.e("KimiNet2") { "onResponse: ${call.status.value}, errorBody : $call" }
            // If decoding the error body fails, the catch below returns -1.
            val errorBody = call.body<ErrorResponse>()
            return KimiResponse(
                call.status.value,
                errorBody.message,
                null,
                errorBody
            )
        }
        // 其他状态码按网络错误处理
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } catch (e: Throwable) {
        // Exceptions from the request or from decoding the body all end up here.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
