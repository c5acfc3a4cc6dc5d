/*
 * Requests the Kimi+ recommend list by the same steps as kimiPlusListByTag. It builds the URL from
 * KimiNet2.apiBaseUrl(host) plus path, adds query parameters and headers, and attaches an optional
 * JSON body. It then maps the response status to a KimiResponse<KimiPlusList>, and its cases match
 * that function's one for one.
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
 * 请求 Kimi+ 推荐列表
 */
suspend inline fun kimiPlusRecommendList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<KimiPlusList> {
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        val requestUrl = KimiNet2.apiBaseUrl(host) + path
        val response: HttpResponse = kimiKtor.request(requestUrl) {
            method = httpMethod
            url {
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    // The common headers go in first; when useCommonHeader is false, only
                    // headerMap is sent.
                    appendAll(KimiNet2.commonHeaderParameters())//添加通用头
                }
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
        // For a 2xx status, code and message come from the status line, for example 200 and its
        // description "OK", with the decoded list as data.
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<KimiPlusList>()
            )
       } else {
            if (response.status.value == HttpStatusCode.BadRequest.value ||
                response.status.value == HttpStatusCode.Unauthorized.value ) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // The error body is decoded before the result is built, so a 400 or 401 whose body
                // does not parse as an ErrorResponse ends as code -1 in the catch.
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
        // Every failure, whether from the network or from parsing, gives the same -1 result. The
        // stack trace is printed, but no exception reaches the caller.
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
