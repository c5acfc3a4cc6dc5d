/*
 * Builds and executes one request to create a chat session and returns a KimiResponse carrying a
 * ChatSession. It uses KimiNet2's client, base URL and common headers, and maps statuses the same
 * way as the other request functions in this package. The result has the real status and a body on
 * 2xx. On 400 or 401 it has the server's error message and ErrorResponse. Everything else,
 * including thrown errors, gives -1 with a null body.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun createChatSessionPost(host: Host, path: String, httpMethod: HttpMethod, body: ChatSession.Req?, queryParams: Parameters, useCommonHeader: Boolean, headerMap: StringValues): KimiResponse<ChatSession> {
    return try {
        val httpRequestBuild = KimiNet2.kimiKtor.prepareRequest {
            // The base URL and path are joined by plain concatenation with no separator added, so
            // the path must carry its own leading slash if one is needed.
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // headerMap is appended after the common headers, so it adds values and does not
                // override them.
                appendAll(headerMap)
            }
            // A JSON content type is declared only when a request body exists.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        val httpResponse: HttpResponse = httpRequestBuild.execute()
        if (httpResponse.status.isSuccess()) {
            // The status description is used as the message on success.
            KimiResponse(httpResponse.status.value, httpResponse.status.description, httpResponse.body<ChatSession>())
        } else if (httpResponse.status.value == HttpStatusCode.BadRequest.value || httpResponse.status.value == HttpStatusCode.Unauthorized.value) {
            // The log line prints the response object itself, not the decoded error body.
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            val errorResponse: ErrorResponse = httpResponse.body<ErrorResponse>()
            // The data is null here, so callers read the failure from errorResponse and its
            // message.
            KimiResponse(httpResponse.status.value, errorResponse.message, null, errorResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Any failure in building, sending or decoding ends here and is reported as code -1.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
