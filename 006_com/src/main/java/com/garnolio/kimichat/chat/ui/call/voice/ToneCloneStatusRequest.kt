/*
 * Sends one tone clone status call through KimiNet2's Ktor client and wraps the result in a
 * KimiResponse. Success bodies decode to R, 400 and 401 decode to ErrorResponse, and every other
 * outcome, thrown exceptions included, becomes a -1 response.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceClone
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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

@PublishedApi
internal suspend inline fun <reified R : VoiceClone.StatusResp> toneCloneStatusRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any? = null,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<R> {
    try {
        val response: HttpResponse = KimiNet2.kimiKtor.request {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            // Runs after the string URL above, so the query parameters are added to that base
            // address and path.
            url(ToneCloneStatusUrlInit(queryParams))
            headers(ToneCloneStatusHeaderInit(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        if (response.status.isSuccess()) {
            return KimiResponse(response.status.value, response.status.description, response.body<R>())
        } else {
            // Only 400 and 401 are read as ErrorResponse; a 404 or 500 falls through to the -1
            // result below.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody: ErrorResponse = response.body<ErrorResponse>()
                return KimiResponse(response.status.value, errorBody.message, null, errorBody)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    // Shared fallback for unhandled statuses and any thrown error, including a failed body decode,
    // with code -1 and a fixed user-facing message.
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
