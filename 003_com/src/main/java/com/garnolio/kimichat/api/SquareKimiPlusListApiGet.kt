/*
 * Builds one Ktor request against the KimiNet2 base URL for the host, sends it with the shared
 * kimiKtor client, and turns the outcome into a KimiResponse. A success status has its body
 * deserialized as a KimiPlusSelectionList. A 400 or 401 status has its body read as an
 * ErrorResponse, whose message is carried. Any other status, and any exception, gives code -1 with
 * a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * Requests the square Kimi+ list; any failure other than a 400/401 error body
 * yields a generic network error response.
 */
suspend fun squareKimiPlusListApiGet(
    host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues?,
    body: Any?, timeout: Long, queryParams: Parameters,
): KimiResponse<KimiPlusSelectionList> {
    try {
        val builder = HttpRequestBuilder().apply {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // The parameters go into encodedParameters, so their names and values are taken as
                // already URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no JSON content type and no payload.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A value of zero or less keeps the client's default timeouts; a positive value sets
            // all three limits to the same number of milliseconds.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()
        return if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.body(),
            )
        } else {
            // If an error body fails to parse as ErrorResponse, the exception reaches the catch
            // and the generic -1 response is returned.
            if (response.status.value == 400
                || response.status.value == 401
            ) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                val errBody = response.body<ErrorResponse>()
                KimiResponse(response.status.value, errBody.message, null, errBody)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        // The exception is only printed; control falls through to the same -1 result as an
        // unexpected status.
        e.printStackTrace()
    }
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
