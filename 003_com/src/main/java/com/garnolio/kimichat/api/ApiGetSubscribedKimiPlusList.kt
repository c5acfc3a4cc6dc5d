/*
 * Sends one HTTP request to the API host and wraps the outcome in a KimiResponse typed to
 * GetSubscribedKimiPlusHistory.Response. A success status decodes the body into it. A 400 or 401
 * decodes an ErrorResponse and carries its message. Any other status, or any thrown error, gives
 * code -1 with a fixed message and no body.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.GetSubscribedKimiPlusHistory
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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun apiGetSubscribedKimiPlusList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetSubscribedKimiPlusHistory.Response> = try {
    val client = KimiNet2.kimiKtor
    val resp = client.request {
        url("${KimiNet2.apiBaseUrl(host)}$path")
        method = httpMethod
        url {
            // The query values are added as already encoded, so callers must pass them in encoded
            // form.
            encodedParameters.appendAll(queryParams)
        }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // The JSON content type is set only when a body is given, so a null body sends no payload.
        body?.also {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A timeout of zero or less keeps the client's own limits. For example, 5000 sets all
        // three limits to 5000 ms.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    if (resp.status.isSuccess()) {
        KimiResponse(resp.status.value, resp.status.description, resp.body())
    } else {
        // Only 400 and 401 are read as ErrorResponse, so a 500 falls to the -1 branch.
        if (resp.status.value == 400 || resp.status.value == 401) {
            Log.e("KimiNet2") {
                "onResponse: ${resp.status.value}, errorBody : ${resp}"
            }
            val errorResponse = resp.body<ErrorResponse>()
            KimiResponse(resp.status.value, errorResponse.message, null, errorResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
} catch (e: Throwable) {
    // Errors thrown while connecting, timing out or decoding end here as code -1.
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
