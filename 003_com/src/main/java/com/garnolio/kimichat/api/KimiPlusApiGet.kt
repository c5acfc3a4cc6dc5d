/*
 * Sends a request to the host's API base URL through the shared KimiNet2 Ktor client and wraps the
 * outcome in a KimiResponse typed for KimiPlusList. A 2xx status gives the parsed list. A 400 or
 * 401 gives the parsed ErrorResponse and its message. Any other status or thrown error gives code
 * -1, a fixed network-error message and no body.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun apiGetChatKimiPlus(
    host: Host,
    url: String,
    method: HttpMethod,
    addCommonHeader: Boolean,
    headersMap: StringValues?,
    requestBody: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<KimiPlusList> {
    try {
        val apiBaseUrl = KimiNet2.apiBaseUrl(host)
        val response: HttpResponse = KimiNet2.kimiKtor.request("$apiBaseUrl$url") {
            this.method = method
            // Values are appended as already encoded, so callers must pass encoded query values.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(addCommonHeader, headersMap))
            // The JSON content type is set only when there is a body.
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
            // A timeout of zero or less keeps the client's defaults. A value such as 5000 sets all
            // three limits to 5000 ms.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<KimiPlusList>()
            )
        }
        // 400 / 401 carry an ErrorResponse body; other failures fall through to the generic error
        if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this body fails to decode, it throws, and the catch leads to the generic -1
            // result.
            val errorResponse: ErrorResponse = response.body()
            return KimiResponse(
                response.status.value,
                errorResponse.message,
                null,
                errorResponse
            )
        }
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } catch (th: Throwable) {
        // The error is printed and control falls through to the generic -1 response below.
        th.printStackTrace()
    }
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
