/*
 * Sends one request for a single greeting item through the shared KimiNet2 Ktor client and turns
 * every outcome into a KimiResponse. The URL is the host's API base plus path, and the request
 * block adds query parameters, headers, an optional JSON body and an optional timeout. A 2xx reply
 * is decoded as a GreetingItem, and 400 or 401 is decoded as an ErrorResponse. Other statuses, and
 * anything thrown while sending or decoding, give code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.Greetings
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun greetingByIdRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Greetings.GreetingItem> {
    try {
        // The response is mapped inside the try, so a decoding failure in any branch below is also
        // caught.
        return KimiNet2.kimiKtor.request("${KimiNet2.apiBaseUrl(host)}$path") {
            method = httpMethod
            url(QueryGreetingInfoUrlBuilder(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The JSON content type is set only when there is a body, so a null body sends
            // neither.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // A timeout of zero or less skips this call, so the client's default timeouts apply.
            if (timeout > 0L) {
                timeout(QueryGreetingInfoTimeout(timeout))
            }
        }.let { response ->
            if (response.status.isSuccess()) {
                // Data is set only on success, and the message is the HTTP status description.
                val successS = response.body<Greetings.GreetingItem>()
                KimiResponse(
                    code = response.status.value,
                    message = response.status.description,
                    data = successS
                )
            } else {
                when (response.status.value) {
                    // Only these two statuses are read as ErrorResponse, and its message replaces
                    // the status description.
                    400, 401 -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        val errorBody = response.body<ErrorResponse>()
                        KimiResponse(
                            code = response.status.value,
                            message = errorBody.message,
                            data = null,
                            errorResponse = errorBody
                        )
                    }

                    else -> {
                        // Any other status, such as 500, loses its real code here and looks the
                        // same as a thrown error.
                        KimiResponse(
                            code = -1,
                            message = "网络连接错误，请稍后重试"
                        )
                    }
                }
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试"
        )
    }
}
