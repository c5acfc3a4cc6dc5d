/*
 * Sends one HTTP request through the shared Ktor client and wraps the result in a KimiResponse
 * carrying research usage data. The caller sets the host, path, method, body, query and headers,
 * and the defaults give a GET to the Kimi host with the common headers. A success status decodes
 * the body as usage data, and 400 or 401 decodes an ErrorResponse instead. Every other status, and
 * any thrown error, becomes code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.GetResearchUsage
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

suspend inline fun researchUsageRequest(
        host: Host? = null,
        path: String = "",
        method: HttpMethod = HttpMethod.Get,
        body: Any? = null,
        queryParams: Parameters = Parameters.Empty,
        useCommonHeader: Boolean = true,
        headerMap: StringValues = StringValues.Empty
): KimiResponse<GetResearchUsage.UsageData> {
    return try {
        val httClient = KimiNet2.kimiKtor
        // A null host falls back to Host.Kimi, and the path is appended as it is, so the default
        // empty path targets the base URL itself.
        val requestUrl = KimiNet2.apiBaseUrl(host ?: Host.Kimi) + path
        val call = httClient.request {
            url(requestUrl)
            this.method = method
            // The values go into the encoded parameter list, so callers must pass them already
            // URL-encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            // The JSON content type is set only when a body is given, so a request without a body
            // sends no content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        when (call.status.isSuccess()) {
            true -> {
                KimiResponse(call.status.value, call.status.description, call.body())
            }
            else -> {
                // Only 400 and 401 responses carry an ErrorResponse body
                when (call.status.value) {
                    400, 401 -> {
                        Log.e("KimiNet2") { "onResponse: ${call.status.value}, errorBody : $call" }
                        val errorResponse = call.body<ErrorResponse>()
                        KimiResponse(
                            code = call.status.value,
                            message = errorResponse.message,
                            data = null,
                            errorResponse = errorResponse
                        )
                    }
                    else -> {
                        KimiResponse(
                            code = -1,
                            message = "网络连接错误，请稍后重试",
                            data = null
                        )
                    }
                }
            }
        }
    } catch (t: Throwable) {
        // Because Throwable is caught, a failure to decode either body also ends up as the generic
        // -1 response.
        t.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
