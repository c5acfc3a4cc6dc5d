/*
 * Sends one HTTP request through the shared Ktor client and turns the outcome into a KimiResponse
 * holding a KimiPlusList. The URL is the host's API base plus path, and the query parameters and
 * headers are filled in by the KimiPlusListByTagQueryParams and KimiPlusListByTagHeaders function
 * objects. A 2xx status decodes the body as KimiPlusList, while 400 or 401 decode an
 * ErrorResponse. Any other status or thrown error yields code -1 with a fixed message and null
 * data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import io.ktor.client.request.setBody
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend inline fun getChatKimiPlusRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<KimiPlusList> {
    try {
        val client = KimiNet2.kimiKtor
        val fullUrl = KimiNet2.apiBaseUrl(host) + path
        val httpRequest = HttpRequestBuilder().apply {
            url(fullUrl)
            method = httpMethod
            // Appends queryParams to the URL already set from fullUrl, so this call has to stay
            // after url(fullUrl).
            url(KimiPlusListByTagQueryParams(queryParams))
            headers(KimiPlusListByTagHeaders(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // Prebuilt OutgoingContent is sent as is; any other object goes to the client's
                // body conversion typed only as Any.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body, typeInfo<Any>())
                }
            }
        }
        val response: HttpResponse = HttpStatement(httpRequest, client).execute()
        return if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<KimiPlusList>()
            )
        } else {
            // Only 400 and 401 are read as an ErrorResponse, whose message replaces the status
            // description; if that decoding throws, the catch below returns code -1.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                val errorBody: ErrorResponse = response.body()
                KimiResponse(response.status.value, errorBody.message, null, errorBody)
            } else {
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
