/*
 * Performs one HTTP call through the shared Ktor client and wraps the outcome in a KimiResponse
 * typed for GetReminderStatusResponse. The URL is the host's base URL plus the path, and the
 * request carries the caller's query parameters, headers built by KimiNet2.addHeader, and an
 * optional JSON body and timeout. A non-blank x-user-region header is passed to KimiDataCenter
 * before the status is checked. A success status decodes the body as the response type, other
 * statuses decode an ErrorResponseV2 into the result, and any thrown error yields code -1 with a
 * fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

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

suspend fun getReminderStatusRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetReminderStatusResponse>{
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val resp = client.request(url) {
        method = httpMethod
            // The parameters go into encodedParameters, so their values are placed in the URL as
            // they are given, without further encoding.
            url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A timeout of zero or less sets no per-request limits, so the client's own timeouts
        // apply.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    // The server may report the user's region on any response
    val regionHeader = resp.headers["x-user-region"]
    if (!regionHeader.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(regionHeader)
    }
    if (resp.status.isSuccess()) {
        KimiResponse(resp.status.value, resp.status.description, resp.body<GetReminderStatusResponse>())
    } else if (resp.status.isSuccess()) {
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } else {
    Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
    val errorResponseV2: ErrorResponseV2 = resp.body()
    Log.e("KimiNet2") { "onResponse body: $errorResponseV2" }
    KimiResponse(resp.status.value, errorResponseV2.message, null,
        errorV2 = errorResponseV2)
}
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
}
