/*
 * Sends one HTTP request through the KimiNet2 ktor client and turns every outcome into a
 * KimiResponse of Greetings, so callers get a result value rather than an exception. The URL,
 * query parameters, headers and optional JSON body are assembled first. The reply then falls into
 * one of three cases: a 2xx with a decoded Greetings, a 400 or 401 with a decoded ErrorResponse,
 * or a code -1 failure.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.Greetings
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

suspend inline fun KimiNet2.queryGreetingInfoCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<Greetings> {
    return try {
        val response: HttpResponse = kimiKtor.request {
            // The path is joined directly onto apiBaseUrl(host), with no separator added between
            // them.
            url(apiBaseUrl(host) + path)
            method = httpMethod
            // The values are added to the encoded parameters, so they must already be URL-encoded.
            url.encodedParameters.appendAll(queryParams)
            headers {
                // The common headers go first, and headerMap is appended after them. A name that
                // appears in both is sent with both values.
                if (useCommonHeader) appendAll(commonHeaderParameters())
                appendAll(headerMap)
            }
            // The JSON content type is set only when there is a body, so a null body sends a
            // request with neither.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        // Any 2xx status counts as success. For example, a 200 yields code 200, the status
        // description as the message, and the decoded Greetings as data.
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<Greetings>()
            )
        } else {
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                var errorResponse = response.body<ErrorResponse>()
                KimiResponse(
                    code = response.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorResponse = errorResponse
                )
            } else {
                // Every other non-2xx status, such as 404 or 500, drops its real code and becomes
                // -1 with the fixed retry message.
                KimiResponse<Greetings>(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null
                )
            }
        }
    } catch (e: Throwable) {
        // This also catches body decoding failures for Greetings or ErrorResponse.
        e.printStackTrace()
        KimiResponse<Greetings>(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
