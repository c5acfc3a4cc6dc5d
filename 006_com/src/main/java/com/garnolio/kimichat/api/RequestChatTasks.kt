/*
 * Sends one chat-task-list request through KimiNet2's shared Ktor client and turns every outcome
 * into a KimiResponse<ChatTasks>. The URL is the host's API base plus path. Any 2xx status decodes
 * ChatTasks. A 400 or 401 decodes an ErrorResponse. Any other status, and any thrown error, gives
 * code -1 with no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 请求聊天任务列表
 */
suspend fun reqeustChatTasks(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<ChatTasks> {
    return try {
        val ktor = KimiNet2.kimiKtor
        val req = HttpRequestBuilder().apply {
            val url = KimiNet2.apiBaseUrl(host) + path
            url(url)
            method = httpMethod
            // query
            url {
                // These values go in as already encoded, so callers must pass percent-encoded
                // values.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader)
                    // Common headers go in before headerMap, and appendAll adds values rather than
                    // replacing them, so a name present in both carries two values.
                    appendAll(KimiNet2.commonHeaderParameters())
                appendAll(headerMap)
            }

            // body
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }

        val response = HttpStatement(req, ktor).execute()
        val status = response.status
        if (status.isSuccess()) {
            KimiResponse(
                status.value,
                status.description,
                response.body<ChatTasks>(),
            )
        } else {
            if (status.value == 400 || status.value == 401) {
                // bad request & unauthorized
                Log.e("KimiNet2") { "onResponse: ${status.value}, errorBody : $response" }
                // If the error body fails to decode as ErrorResponse, the exception falls to the
                // catch below and the result becomes -1.
                val errorResp = response.body<ErrorResponse>()
                KimiResponse(
                    status.value,
                    errorResp.message,
                    null,
                    errorResp,
                )
            } else {
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null,
                )
            }
        }
    } catch (e: Throwable) {
        // Any Throwable, including body decode failures, becomes the same -1 response instead of
        // being rethrown.
        e.printStackTrace()

        KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null,
        )
    }
}
