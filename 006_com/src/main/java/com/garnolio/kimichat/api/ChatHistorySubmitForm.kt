/*
 * Posts a URL-encoded form to the API and turns the outcome into a KimiResponse holding a
 * ChatSessionHistory. The URL is the host's base URL with the path appended, and headers get the
 * common set first if asked, then the caller's map. A success status decodes the body, 400 or 401
 * decode an ErrorResponse, and any other status or thrown error yields code -1 with a fixed
 * message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.util.StringValues

internal suspend fun submitChatHistoryForm(
    host: Host,
    path: String,
    formMap: Map<String, String>,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<ChatSessionHistory> {
    return try {
        val response: HttpResponse = KimiNet2.kimiKtor.submitForm(
            url = KimiNet2.apiBaseUrl(host) + path,
            formParameters = parameters {
                // Each map entry becomes one form field, so an empty map sends an empty form.
                formMap.forEach { (k, v) -> append(k, v) }
            }
        ) {
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ChatSessionHistory>()
            )
        } else if (response.status.value == HttpStatusCode.BadRequest.value || response.status.value == HttpStatusCode.Unauthorized.value) {
            // 400 and 401 carry an error body with a message for the user
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
            // If this decode throws, the catch below replaces the 400 or 401 result with the
            // generic -1 response.
            val errBody = response.body<ErrorResponse>()
            KimiResponse(
                code = response.status.value,
                message = errBody.message,
                data = null,
                errorResponse = errBody
            )
        } else {
            // Other statuses, such as 404 or 500, all become code -1, so callers cannot see the
            // real status value.
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null
            )
        }
    } catch (e: Throwable) {
        // Network failures and failed body decodes, including on a success status, end here with
        // the same -1 response as unexpected statuses.
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
