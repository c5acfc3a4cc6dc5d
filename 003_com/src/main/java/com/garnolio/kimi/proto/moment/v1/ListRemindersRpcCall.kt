/*
 * Sends one list-reminders HTTP request through the shared Ktor client and turns the outcome into
 * a KimiResponse. The URL is built from the host base plus the caller's path, with query
 * parameters and headers added. A body and timeout are attached only when given. A 2xx status
 * decodes ListRemindersResponse, 400 or 401 decodes ErrorResponse, and anything else ends in code
 * -1.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun listRemindersRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListRemindersResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val api = KimiNet2.apiBaseUrl(host).plus(path) // 要请求的API，当中，path为调用本函数的wrapper传入的需要调用的API的路径
        val httpResp = client.prepareRequest {
            url(api)
            method = httpMethod
            // Applied after url(api), so the query block works on the address that is already set.
            url(ListRemindersQuery(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                // Prebuilt OutgoingContent is sent as is; any other object goes through the
                // client's serializer with Any as its declared type.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body, typeInfo<Any>())
                }
            }
            // Zero or a negative value keeps the client's default timeouts.
            if (timeout > 0) {
                timeout(ListRemindersTimeout(timeout))
            }
        }.execute() // 执行异步请求

        if (httpResp.status.isSuccess()) {
            //网络请求成功
            val respBody = httpResp.body<ListRemindersResponse>() // 接口返回类型
            return KimiResponse(httpResp.status.value, httpResp.status.description, respBody)
        }
        // A non-2xx status other than 400 or 401 (for example 404 or 500) skips both branches and
        // falls through to the -1 result below.
        if (httpResp.status.value == 400 || httpResp.status.value == 401) {
            // 400/401有一套固定的错误处理
            Log.e("KimiNet2") {
                NotificationServiceListRemindersRpcCallResponse(httpResp).invoke()
            }
            val errorResp = httpResp.body<ErrorResponse>()
            return KimiResponse(
                code = httpResp.status.value,
                message = errorResp.message,
                data = null,
                errorResponse = errorResp,
            )
        }
    } catch (e: Throwable) {
        // Thrown errors, including failures while decoding a response body, are swallowed here and
        // also end in the -1 result.
        e.printStackTrace()
    }
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
