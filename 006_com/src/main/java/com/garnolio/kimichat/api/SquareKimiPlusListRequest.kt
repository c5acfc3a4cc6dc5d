/*
 * Sends one request through the shared Ktor client in KimiNet2 and turns the reply into a
 * KimiResponse carrying a KimiPlusSelectionList. The URL, query parameters, headers and optional
 * JSON body are built in a single request block. The status then picks one of three results, and
 * any thrown error gives the generic code -1 result.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend internal fun squareKimiPlusListRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<KimiPlusSelectionList> {
    try {
        val httpClient = KimiNet2.kimiKtor
        val result = httpClient.request {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // Values are appended as already encoded, so callers must pass encoded query text.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    // 合并
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // These are appended after the common headers, so a name present in both sends
                // both values rather than replacing one.
                appendAll(headerMap)
            }
            // A null body sends no content type at all.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        return if (result.status.isSuccess()) {
            val successBody = result.body<KimiPlusSelectionList>()
            KimiResponse(result.status.value, result.status.description, successBody)
        } else if (result.status.value == 400 || result.status.value == 401) {
            // Only 400 and 401 are read as ErrorResponse, whose message becomes the result
            // message; for example a 500 falls through to code -1.
            Log.e("KimiNet2") { "onResponse: ${result.status.value}, errorBody : $result" }
            // If this body cannot be parsed, the exception reaches the catch below, which returns
            // -1.
            val errorBody = result.body<ErrorResponse>()
            KimiResponse(
                result.status.value,
                errorBody.message,
                null,
                errorResponse = errorBody
            )
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
