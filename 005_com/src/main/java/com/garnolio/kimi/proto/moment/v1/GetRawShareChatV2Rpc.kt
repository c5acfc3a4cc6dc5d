/*
 * Sends one HTTP request to the host's API base URL plus the path and turns every outcome into a
 * KimiResponse instead of throwing. Before the body is read, a non-blank x-user-region response
 * header is passed to KimiDataCenter. A success status decodes GetRawShareChatV2Response, and any
 * other status decodes and logs an ErrorResponseV2. A thrown error yields code -1 with a fixed
 * message.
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

suspend fun getRawShareChatV2Rpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetRawShareChatV2Response> = try {
    val client = KimiNet2.kimiKtor
    val finalPath = KimiNet2.apiBaseUrl(host) + path

    val resp = client.request(finalPath) {
        method = httpMethod
        // Values are appended without escaping, so queryParams must already be URL-encoded.
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))

        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        // A timeout of 0 or less keeps the client defaults, while 5000 caps request, connect and
        // socket time at 5000 ms each.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }

    val region = resp.headers["x-user-region"]
    if (!region.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(region)
    }

    when {
        resp.status.isSuccess() -> KimiResponse(
            code = resp.status.value,
            message = resp.status.description,
            data = resp.body<GetRawShareChatV2Response>(),
        )
        !resp.status.isSuccess() -> {
            Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
            // If the body does not decode as ErrorResponseV2, the exception goes to the catch, so
            // the real status is lost and the code becomes -1.
            val errorResponse = resp.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorResponse" }
            KimiResponse<GetRawShareChatV2Response>(code = resp.status.value, message = errorResponse.message, data = null, errorV2 = errorResponse)
        }
        else -> KimiResponse<GetRawShareChatV2Response>(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse<GetRawShareChatV2Response>(code = -1, message = "网络连接错误，请稍后重试", data = null)
}
