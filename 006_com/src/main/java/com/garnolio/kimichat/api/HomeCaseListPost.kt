/*
 * Builds one request from the caller's host, path, method, query parameters, headers and optional
 * JSON body on the shared Ktor client in KimiNet2, and turns the outcome into a KimiResponse of
 * HomeCases. A 2xx status yields the parsed HomeCases. A 400 or 401 is logged and parsed as
 * ErrorResponse, whose message becomes the response message. Any other status, or any thrown
 * error, yields code -1, the fixed message string and no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.HomeCases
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun homeCaseListPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Extra?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<HomeCases> {
    try {
        val response =
            KimiNet2.kimiKtor.prepareRequest(
                urlString = KimiNet2.apiBaseUrl(host) + path
            ) {
                method = httpMethod
                url {
                    // Values are appended as already encoded, so callers must percent-encode them
                    // first.
                    encodedParameters.appendAll(queryParams)
                }
                headers {
                    if (useCommonHeader) {
                        appendAll(KimiNet2.commonHeaderParameters())
                    }
                    // These are appended after the common headers, so a name present in both is
                    // sent with both values rather than replaced.
                    appendAll(headerMap)
                }
                // With a null body, no content type is set and nothing is sent.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    if (body is OutgoingContent) setBody<OutgoingContent>(body) else setBody(body)
                }
            }.execute()
        return if (response.status.isSuccess()) {
            val body = response.body<HomeCases>()
            KimiResponse(response.status.value, response.status.description, body)
        } else {
            when (response.status.value) {
                400, 401 -> {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // If this parse fails, the catch below turns it into the -1 result.
                    val body = response.body<ErrorResponse>()
                    KimiResponse(
                        response.status.value,
                        body.message,
                        null,
                        body
                    )
                }

                else -> {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
