/*
 * Sends one HTTP request through the shared Ktor client and turns every outcome into a
 * KimiResponse<ListRemindersResponse> instead of throwing. The URL is the host's base URL plus the
 * path. A JSON content type is set only when a body exists. A positive timeout overrides the
 * request, connect and socket limits. A non-blank x-user-region header updates the user region
 * before the status is judged. Success decodes the reminders. Other statuses decode
 * ErrorResponseV2 into the message and errorV2. Any exception yields code -1.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listRemindersRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListRemindersResponse> {
    try {
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = KimiNet2.kimiKtor.prepareRequest {
            this.url(url)
            method = httpMethod
            url {
                // These values are appended as already encoded, so they are not escaped a second
                // time.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A timeout of zero or less leaves the client's default timeouts in place.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }

        }.execute()
        // The header is read before the status check, so error responses also update the region.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<ListRemindersResponse>()
            )
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                -1,
                "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                null
            )
        }
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        // If decoding the error body fails, the catch below returns the -1 response instead.
        val error = response.body<ErrorResponseV2>()
        Log.e("KimiNet2") { "onResponse body: $error" }
        return KimiResponse(
            response.status.value,
            error.message,
            null,
            errorV2 = error
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null
        )
    }
}
