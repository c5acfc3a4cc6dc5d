/*
 * Makes one Kimi+ session-creation call through the shared KimiNet2 Ktor client and wraps the
 * outcome in a KimiResponse carrying a ChatSession. The URL is the base URL for host plus path,
 * with the query parameters and headers added. A success status yields the parsed session. A 400
 * or 401 yields the server's ErrorResponse. Any other status, and any thrown error, yields code -1
 * with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * 创建 Kimi+ 会话的请求
 */
private class CreateKimiPlusChatSessionRequest(
    private val host: Host,
    /**
     * 接口路径
     */
    private val path: String,
    private val httpMethod: HttpMethod,
    private val body: Any?,
    private val queryParams: Parameters,
    /**
     * 是否使用公共请求头
     */
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) {
    /**
     * Never throws: every Throwable, including one from parsing a body, becomes a KimiResponse.
     */
    suspend operator fun invoke(): KimiResponse<ChatSession> {
        return try {
            val httpClient: HttpClient = KimiNet2.kimiKtor
            val requestBody = body
            val statement: HttpStatement = httpClient.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                url {
                    encodedParameters.appendAll(queryParams)
                }
                headers {
                    if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
                    appendAll(headerMap)
                }
                // A null body sends neither a payload nor a Content-Type; any other body is marked
                // as JSON, even when it is OutgoingContent.
                if (requestBody != null) {
                    contentType(ContentType.Application.Json)
                    if (requestBody is OutgoingContent) {
                        setBody(requestBody)
                    } else {
                        // Any body that is not OutgoingContent is serialized as
                        // ChatSession.KimiPlusReq, whatever its runtime type.
                        setBody(requestBody, typeInfo<ChatSession.KimiPlusReq>())
                    }
                }
            }
            val networkResponse = statement.execute()
            //状态码、请求状态、数据
            if (networkResponse.status.isSuccess()) {
                val data = networkResponse.body<ChatSession>()
                KimiResponse(networkResponse.status.value, networkResponse.status.description, data)
            } else {
                // Only 400 and 401 have their body parsed as an ErrorResponse; for example, a 500
                // skips parsing and returns -1.
                if (networkResponse.status.value == 400 || networkResponse.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${networkResponse.status.value}, errorBody : $networkResponse" }
                    val errorBody = networkResponse.body<ErrorResponse>()
                    KimiResponse(networkResponse.status.value, errorBody.message, null, errorBody)
                } else {
                    KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            }
        } catch (t: Throwable) {
            // A failure to build, send or parse, including parsing an ErrorResponse, gives the
            // same -1 result as an unhandled status.
            t.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
}
