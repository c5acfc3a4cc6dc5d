/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and turns the reply into a
 * KimiResponse that carries a ChatPopupDialog. The request is built from the host's base URL plus
 * the path, the query parameters, the merged headers, an optional JSON body and an optional
 * per-request timeout. A successful status parses the popup. A 400 or 401 parses an ErrorResponse.
 * Any other status, and any thrown error, collapses to code -1 with a fixed message string.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

suspend fun queryChatPopupDialogCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ChatPopupDialog> {
    return try {
        val resp = KimiNet2.kimiKtor.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // Values go into encodedParameters, so they are appended as given and are not
                // encoded again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // An OutgoingContent body is passed with its explicit type and sent as it is; any
                // other object goes through the client's serialization under the JSON content
                // type.
                if (body !is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody<OutgoingContent>(body)
                }
            }
            // A zero or negative value keeps the client's defaults; for example, 5000 sets the
            // request, connect and socket limits each to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()
        // isSuccess covers 2xx codes; the code and description then come from the status line.
        return if (resp.status.isSuccess()) {
            val data = resp.call.body<ChatPopupDialog>()
            KimiResponse(
                resp.status.value,
                resp.status.description,
                data
            )
        } else if (resp.status.value == 400 || resp.status.value == 401)  {
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            val errorBody = resp.call.body<ErrorResponse>()
            KimiResponse(
                resp.status.value,
                errorBody.message,
                null,
                errorBody
            )
        } else {
            // Other non-success codes, such as 500, get the same -1 result as a transport failure.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
