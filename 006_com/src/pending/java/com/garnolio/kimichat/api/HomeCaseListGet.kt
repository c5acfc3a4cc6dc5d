/*
 * Sends one request on the shared KimiNet2 Ktor client and maps the reply to a KimiResponse of
 * HomeCases. The request is built from the given host plus path, the method, encoded query
 * parameters, optional common headers, caller headers and an optional JSON body of any type.
 * Status codes 200 to 299 carry the parsed HomeCases with the status text. A 400 or 401 is logged
 * and carries ErrorResponse and its message. Every other outcome, including exceptions, gives -1,
 * the fixed message and null data.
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

suspend inline fun homeCaseListGet(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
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
                    encodedParameters.appendAll(queryParams)
                }
                headers {
                    if (useCommonHeader) {
                        appendAll(KimiNet2.commonHeaderParameters())
                    }
                    appendAll(headerMap)
                }
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    if (body is OutgoingContent) setBody(body) else setBody(body)
                }
            }.execute()
        // isSuccess accepts 200 through 299; a parse failure here is caught below and returned as
        // -1.
        return if (response.status.isSuccess()) {
            val body = response.body<HomeCases>()
            KimiResponse(response.status.value, response.status.description, body)
        } else {
            when (response.status.value) {
                400, 401 -> {
                    Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
                    val body = response.body<ErrorResponse>()
                    KimiResponse(
                        response.status.value,
                        body.message,
                        null,
                        body
                    )
                }

                else -> {
                    // The real status code is replaced by -1, so a 500 looks the same to callers
                    // as a network exception.
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            }
        }
    } catch (t: Throwable) {
        // Exceptions are printed and swallowed; callers only see the -1 result.
        t.printStackTrace()
        return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
