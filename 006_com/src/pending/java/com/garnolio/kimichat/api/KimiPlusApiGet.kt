/*
 * Sends one HTTP request through the shared Ktor client and turns the result into a KimiResponse
 * that carries a KimiPlusList. The URL is the base URL for the host plus the path, followed by the
 * query parameters. Common headers are optional, caller headers always follow, and a body is
 * attached as JSON only when it is present. A 2xx status parses the body as KimiPlusList, and a
 * 400 or 401 parses it as ErrorResponse. Any other status, or any throwable, gives code -1 with a
 * fixed message and a null result.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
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
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun apiGetKimiPlusList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<KimiPlusList> {
    // The try covers execution and body parsing alike, so a body that fails to deserialize ends in
    // the catch branch instead of reaching the caller.
    return try {
        val response: HttpResponse = KimiNet2.kimiKtor.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // The values go into encodedParameters, so they are used as already encoded and
                // callers must encode them themselves.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                // The common headers go in first and headerMap is appended after them, so a name
                // present in both carries both values.
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            // Content-Type is set only together with a body, so a null body sends no Content-Type
            // at all.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body = body)
            }
        }.execute()
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                result = response.call.body<KimiPlusList>(),
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            // For 400 and 401, the message comes from the server's error body rather than the
            // status description.
            val errorBody: ErrorResponse
            Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
            errorBody = response.call.body<ErrorResponse>()
            KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                result = null,
                error = errorBody,
            )
        } else {
            // Statuses such as 404 or 500 collapse to code -1, the same code a thrown exception
            // produces.
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                result = null
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            result = null
        )
    }

}
