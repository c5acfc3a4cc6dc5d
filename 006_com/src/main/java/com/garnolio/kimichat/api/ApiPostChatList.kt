/*
 * Asks the shared KimiNet2 client for a chat history list and returns a KimiResponse typed to
 * HistoryChat. The request body, when given, is a HistoryChat.Req sent as JSON. Status handling
 * follows the same three-way split as the chat-files call: success is decoded as HistoryChat, 400
 * or 401 is decoded as an ErrorResponse, and anything else or any exception gives -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.log.Log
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
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun apiPostChatList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: HistoryChat.Req?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
) = try {
    val apiResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
        method = httpMethod
        url { encodedParameters.appendAll(queryParams) }
        headers {
            if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
            appendAll(headerMap)
        }
        // A null body means no Content-Type header is set and no payload is sent. This suits
        // methods such as GET.
        body?.let {
            contentType(ContentType.Application.Json)
            setBody(it)
        }

    }.run {
        if (status.isSuccess()) {
            KimiResponse(status.value, status.description, body<HistoryChat>())
        } else if (status.value == 400 || status.value == 401) {
            // Here $this is the HttpResponse object's string form, not the body text, which is
            // only read on the next line.
            Log.e("KimiNet2") { "onResponse: ${status.value}, errorBody : $this" }
            val errorBody = body<ErrorResponse>()
            KimiResponse<HistoryChat>(status.value, errorBody.message, null, errorBody)
        } else {
            // Statuses such as 403 or 500 lose their real code here. Callers only see -1, the same
            // code used for exceptions.
            KimiResponse<HistoryChat>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
    }
    apiResponse
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse<HistoryChat>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
}
