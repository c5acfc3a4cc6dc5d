/*
 * Fetches the research case list in the same way as the other API helpers and never lets a failure
 * escape as an exception. The request uses the shared KimiNet2 client with the host's base URL
 * plus path and already-encoded query parameters. The common headers are sent only when
 * useCommonHeader is true, and caller headers are always sent. The result's code is either the
 * real HTTP status (for 2xx, 400 or 401) or -1. The data field is filled only on success, and the
 * error field only on 400 or 401.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.GetResearchCaseList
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

suspend inline fun apiPostResearchCaseList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: GetResearchCaseList.Req?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<GetResearchCaseList.Resp> {
    return try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            this.method = httpMethod

            url {
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            // When the body is null, no Content-Type is set and no payload is sent, so the same
            // helper also serves body-less calls.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.call.body<GetResearchCaseList.Resp>()
            )
        } else {
            // Only these two codes are treated as carrying an ErrorResponse JSON; a 500, for
            // example, skips parsing and falls through to the -1 branch.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }

                val errorResponse = response.call.body<ErrorResponse>()
                KimiResponse(
                    response.status.value,
                    errorResponse.message,
                    null,
                    errorResponse
                )
            } else {
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // A real HTTP status is never -1, so callers can tell this case apart from a 2xx, 400 or
        // 401 reply by the code alone.
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
