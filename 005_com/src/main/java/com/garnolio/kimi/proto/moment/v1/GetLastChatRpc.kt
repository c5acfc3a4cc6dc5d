/*
 * Performs the get-last-chat HTTP call through the shared Ktor client and returns its outcome as a
 * KimiResponse instead of throwing. The URL is the host's API base plus path, and the helper
 * classes apply query parameters, headers, an optional JSON body and an optional timeout.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun getLastChatRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetLastChatResponse> {
    return runCatching {
        val client = KimiNet2.kimiKtor
        val response = client.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url(QueryParamsBuilder(queryParams))

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The content type is set only when there is a body, so a null body sends neither.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }

            // Zero or a negative value skips the per-request timeout, while 5000 sets the request,
            // connect and socket limits to 5000 ms.
            if (timeout > 0) {
                timeout(TimeoutConfigurer(timeout))
            }
        }.execute()

        // A non-blank region header updates the stored region for error responses too, because
        // this runs before the status check.
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
            KimiDataCenter.updateUserRegion(it)
        }

        if (response.status.isSuccess()) {
            val code = response.status.value
            val msg = response.status.description
            val result = response.call.body<GetLastChatResponse>()
            KimiResponse<GetLastChatResponse>(code, msg, result)
        } else if (response.status.isSuccess()) {
            KimiResponse<GetLastChatResponse>(-1, "网络连接错误，请稍后重试")
        } else {
            // A non-2xx body is decoded as ErrorResponseV2, and both its message and the whole
            // object go into the result.
            Log.e("KimiNet2") { ResponseLogger(response)() }
            val errorBody = response.call.body<ErrorResponseV2>()
            Log.e("KimiNet2") { ErrorBodyLogger(errorBody)() }
            KimiResponse<GetLastChatResponse>(response.status.value, errorBody.message, null, errorV2 = errorBody)
        }
    }.getOrElse {
        it.printStackTrace()
        KimiResponse<GetLastChatResponse>(-1, "网络连接错误，请稍后重试")
    }
}
