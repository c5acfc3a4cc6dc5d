/*
 * Works the same way as the greeting call, but decodes a ChatPopupDialog. A request is built from
 * host, path, method, encoded query parameters, headers and an optional JSON body, then sent
 * through kimiKtor. Only a 2xx carries data. A 400 or 401 carries the server's ErrorResponse, and
 * anything else, including a thrown exception, is reported as code -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog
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

suspend inline fun KimiNet2.queryChatPopupDialogCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<ChatPopupDialog> {
    return try {
        val response: HttpResponse = kimiKtor.request {
            // The path is joined onto the host's base URL without a separator.
            url(apiBaseUrl(host) + path)
            method = httpMethod
            url.encodedParameters.appendAll(queryParams)
            headers {
                if (useCommonHeader) appendAll(commonHeaderParameters())
                // headerMap is appended after the common headers rather than replacing them.
                appendAll(headerMap)
            }
            // Without a body, no content type is set.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ChatPopupDialog>()
            )
        } else {
            // Only these two statuses are decoded as ErrorResponse. The message comes from the
            // server body, and the ErrorResponse is passed as errorData.
            if (response.status.value == 400 || response.status.value == 401) {
                // Here the message string is built eagerly as a plain argument, unlike the lambda
                // form used by the greeting call.
                Log.e(
                    "KimiNet2",
                    "onResponse: ${response.status.value}, errorBody : ${response}"
                )
                var errorResponse = response.body<ErrorResponse>()
                KimiResponse(
                    code = response.status.value,
                    message = errorResponse.message,
                    errorData = errorResponse
                )
            } else {
                // A non-2xx status other than 400 or 401, for example 503, loses its real code and
                // is reported as -1.
                KimiResponse<ChatPopupDialog>(
                    code = -1,
                    message = "网络连接错误，请稍后重试"
                )
            }
        }
    } catch (e: Throwable) {
        // Network errors and failed decoding of either body type end here.
        e.printStackTrace()
        KimiResponse<ChatPopupDialog>(
            code = -1,
            message = "网络连接错误，请稍后重试"
        )
    }
}
