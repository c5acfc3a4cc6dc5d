/*
 * Sends one recommend-prompt request through the shared KimiNet2 Ktor client and turns every
 * outcome into a KimiResponse instead of throwing. The URL is the host's base URL joined with
 * path. Query parameters, headers and an optional JSON body are added in a single request builder.
 * A 2xx status returns the parsed Resp. A 400 or 401 returns the server's ErrorResponse and its
 * message. Any other status, or any thrown error, returns code -1 with a fixed message and no
 * data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.GetRecommendPrompt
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

suspend inline fun apiPostRecommendPrompt(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: GetRecommendPrompt.Req?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<GetRecommendPrompt.Resp> {
    return try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            this.method = httpMethod

            url {
                // These are appended as encoded parameters, so Ktor does not escape them again;
                // callers must pass values that are already URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // Caller headers are appended after the common ones rather than replacing them, so
                // a name present in both ends up carrying both values.
                appendAll(headerMap)
            }
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.call.body<GetRecommendPrompt.Resp>()
            )
        } else {
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }

                // Parsing the error body can itself throw, for example on a non-JSON 401 page; the
                // catch below then turns that into the -1 result.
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
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
