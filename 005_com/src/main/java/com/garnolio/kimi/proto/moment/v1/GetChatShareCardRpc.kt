/*
 * Sends one HTTP request for a chat share card and turns every outcome into a KimiResponse instead
 * of throwing. The URL is the host's base URL plus the path, with query parameters, headers, an
 * optional JSON body and an optional timeout added through small function objects. The response's
 * region header updates shared data-center state before the status picks the result.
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

internal suspend fun getChatShareCardRpc(host: Host, path: String, methodType: HttpMethod, commonHeaders: Boolean, additionHeaders: StringValues?, data: Any?, timeout: Long, queryParams: Parameters): KimiResponse<GetChatShareCardResponse?> {
    return try {
        val client = KimiNet2.kimiKtor
        client.request(KimiNet2.apiBaseUrl(host) + path) {
            method = methodType
            url(QueryParamsUrlBuilder(queryParams))
            headers(KimiNet2.addHeader(commonHeaders, additionHeaders))
            // The JSON content type is set only when a body is actually sent.
            if (data != null) {
                contentType(ContentType.Application.Json)
                setBody(data)
            }
            // A timeout of zero or less leaves the client's default timeouts in place.
            if (timeout > 0) {
                timeout(TimeoutConfigurer(timeout))
            }
        }.let {
            // The region is read before the status check, so error responses can update it too.
            val region = it.headers["x-user-region"]
            if (!region.isNullOrBlank()) {
                KimiDataCenter.updateUserRegion(region)
            }
            if (it.status.isSuccess()) {
                KimiResponse(it.status.value, it.status.description, it.body<GetChatShareCardResponse>())
            } else if (it.status.isSuccess()) {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            } else {
                Log.e("KimiNet2", null, ResponseLogMessage(it))
                // Bodies of non-success responses are decoded as ErrorResponseV2, and a decoding
                // failure falls through to the catch below.
                val errBody = it.body<ErrorResponseV2>()
                Log.e("KimiNet2", null, ErrorBodyLogMessage(errBody))
                KimiResponse(it.status.value, errBody.message, null, errorV2 = errBody)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Any thrown failure, whether in the connection, the request or parsing, yields code -1
        // with null data.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
