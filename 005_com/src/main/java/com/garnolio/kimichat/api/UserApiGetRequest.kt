/*
 * Sends one HTTP request through the Ktor client from KimiNet2 and maps the outcome to a
 * KimiResponse carrying a UserInfo.User. The URL joins the host's API base with path, and the
 * request carries query parameters, headers, an optional JSON body and an optional timeout.
 * Success statuses decode the body as the user; 400 and 401 decode an ErrorResponse instead; other
 * statuses and any thrown error yield code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * get请求
 *
 * @param host          域名
 * @param path          路径
 * @param queryParams   查询参数
 * @param httpMethod    请求方法
 * @param useCommonHeader  是否使用公共Header
 * @param headerMap     附加请求头
 * @param body          请求体
 * @param timeout       超时时间
 * @return 用户信息响应，网络异常时 code 为 -1
 */
internal suspend fun getUserRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<UserInfo.User> = try {
    val client = KimiNet2.kimiKtor
    val statement =
        client.prepareRequest("${KimiNet2.apiBaseUrl(host)}$path") {
            method = httpMethod
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The content type is set only when a body exists, so a null body sends neither
            // content nor a JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A zero or negative timeout leaves the client's default request timeout in place.
            if (timeout > 0) {
                timeout { requestTimeoutMillis = timeout }
            }
        }
    val r = statement.execute()
    if (r.status.isSuccess()) {
        KimiResponse(
            code = r.status.value,
            message = r.status.description,
            data = r.body<UserInfo.User>()
        )
    } else if (r.status.value == 400 || r.status.value == 401) {
        Log.e(
            "KimiNet2"
        ) {
            "Error Request: ${r.request.method}:${r.request.url}"
        }
        // If decoding this error body fails, the catch below turns the result into code -1, and
        // the 400 or 401 status is lost.
        val error = r.body<ErrorResponse>()
        KimiResponse(code = r.status.value, message = error.message, data = null, errorResponse = error)
    } else {
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
    }
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
}
