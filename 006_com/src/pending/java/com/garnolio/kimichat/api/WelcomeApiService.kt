/*
 * Sends one request for showcase content through the shared KimiNet2 Ktor client and turns every
 * outcome into a KimiResponse. The URL is the host's base URL plus path. QueryParamsAppender fills
 * the query and HeaderAppender fills the headers, and a non-null body is sent as JSON. Success
 * yields the parsed ShowCaseContent, while 400 and 401 carry the parsed ErrorResponse. Any other
 * status, or any thrown error, gives code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

@Suppress("DEPRECATION")
private suspend fun showCaseDetailRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: ShowcaseContentReq?,
    queryParams: Parameters,
    useCommonHeader: Boolean = true,
    headerMap: StringValues
): KimiResponse<ShowCaseContent> {
    try {
        val response = KimiNet2.kimiKtor
            .prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                url(block = QueryParamsAppender(queryParams))
                headers(HeaderAppender(useCommonHeader, headerMap))
                // The content type is set only when a body exists, so body-less calls send none.
                body?.let {
                    contentType(ContentType.Application.Json)
                    setBody(it)
                }
            }.execute()

        return if (response.status.isSuccess()) {
            return KimiResponse(response.status.value, response.status.description, response.call.body())
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
            // Only these two statuses have their body read as ErrorResponse; its message replaces
            // the status description.
            val errorBody = response.call.body<ErrorResponse>()
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
