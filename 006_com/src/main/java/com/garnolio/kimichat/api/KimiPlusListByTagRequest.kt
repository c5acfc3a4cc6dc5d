/*
 * Sends one HTTP call through the shared Ktor client in KimiNet2 and turns every outcome into a
 * KimiResponse holding a KimiPlusList. The URL is the host's base URL plus path. Query parameters,
 * optional common headers, caller headers and an optional JSON body are then added. A 2xx status
 * decodes the payload, 400 and 401 decode an ErrorResponse, and every other status or thrown
 * exception gives code -1 with a fixed network-error message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 发起 HTTP 请求
 * @param host 请求的主机
 * @param path 请求路径
 * @param httpMethod 请求的 HTTP 方法
 * @param body 请求的正文
 * @param queryParams 查询参数
 * @param useCommonHeader 是否添加通用头
 * @param headerMap 请求头
 * @return 通用的 HTTP 响应包装器
 */
suspend inline fun kimiPlusListByTag(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<KimiPlusList> {
    // The try covers both sending and decoding, so a 2xx body that fails to parse also ends in the
    // catch as code -1.
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        val requestUrl = KimiNet2.apiBaseUrl(host) + path
        val response: HttpResponse = kimiKtor.request(requestUrl) {
            method = httpMethod
            url {
                // These values are appended as already encoded, so the caller has to
                // percent-encode them first.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())//添加通用头
                }
                // appendAll adds values instead of replacing them, so a header named in both sets
                // is sent with both values.
                appendAll(headerMap) //添加其他头
            }
            body?.let { requestBody ->  // 使用 let 确保非空
                // 设置内容类型
                contentType(ContentType.Application.Json)
                if (requestBody is OutgoingContent) {
                    setBody(requestBody)
                } else {
                    setBody(requestBody)
                }
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<KimiPlusList>()
            )
       } else {
            // Only 400 and 401 keep their real status and the server's message; a 404 or 500 falls
            // through to the else branch and reports -1.
            if (response.status.value == HttpStatusCode.BadRequest.value ||
                response.status.value == HttpStatusCode.Unauthorized.value ) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val kimiErrorResponse = response.body<ErrorResponse>()
                KimiResponse(code = response.status.value, message = kimiErrorResponse.message, data = null, errorResponse = kimiErrorResponse)
            } else {
                KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null
                )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
