/*
 * Sends one request with any HTTP method and returns the outcome as a KimiResponse<T> instead of
 * calling callbacks. Because the function is inline with reified T, a 2xx body is deserialized
 * straight into the caller's type. For 400 and 401, the body is read as an ErrorResponse and its
 * message is returned with no data. Every other status, and any thrown exception, collapses into
 * code -1 with the network-error message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun <reified T : Any> apiRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any? = null,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty
): KimiResponse<T> {
    try {
        val response: HttpResponse = KimiNet2.kimiKtor.request {
            url("${KimiNet2.apiBaseUrl(host)}$path")
            method = httpMethod
            url { encodedParameters.appendAll(queryParams) }
            // Common headers go in first when enabled and headerMap is appended after, so a name
            // present in both carries both values.
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            // Without a body, no JSON content type is set, so calls such as GET stay bodiless.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }

        if (response.status.isSuccess()) {
            // 2xx 的状态码，都认为是请求成功
            return KimiResponse(response.status.value, response.status.description, response.body<T>())
        } else {
            when (response.status.value) {
                // 400 错误请求 ； 401 授权无效或过期，请重新登录
                400, 401 -> {

                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val errorBody = response.call.body<ErrorResponse>()
                    return KimiResponse(response.status.value, errorBody.message, null, errorBody)
                }
                else -> return KimiResponse(-1, "网络连接错误，请稍后重试", null)

            }
        }
    } catch (e: Throwable) {
        // Execution falls through to the final return below, so exceptions and unmatched statuses
        // give identical results.
        e.printStackTrace()
    }

return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
