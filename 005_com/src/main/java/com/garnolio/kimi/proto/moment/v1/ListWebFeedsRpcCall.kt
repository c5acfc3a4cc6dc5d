/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse of ListWebFeedsResponse. The request is assembled from the constructor fields: the
 * host's base URL plus the path, query parameters, merged headers, an optional JSON body and an
 * optional timeout. An x-user-region response header is passed to KimiDataCenter before the status
 * is checked. A 2xx status deserializes the feed; any other status deserializes and logs an
 * ErrorResponseV2. Any thrown error becomes code -1 with a fixed network-error message.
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

internal class ListWebFeedsRpcCall(
    val host: Host,
    val path: String,
    val httpMethod: HttpMethod,
    val useCommonHeader: Boolean,
    val headerMap: StringValues,
    val body: Any?,
    val timeout: Long,
    val queryParams: Parameters,
) {
    /**
     * Does not throw: every Throwable, including a body that fails to deserialize, is caught and
     * mapped to code -1.
     */
    suspend fun invoke(): KimiResponse<ListWebFeedsResponse> {
        try {
            val impl = KimiNet2.kimiKtor
            val response = HttpStatement(HttpRequestBuilder().apply {
                url("${KimiNet2.apiBaseUrl(host)}${path}")
                method = httpMethod
                // Parameters go into encodedParameters, so they are taken as already encoded.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The builder has its own body property, so the call's body is named explicitly.
                if (this@ListWebFeedsRpcCall.body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(this@ListWebFeedsRpcCall.body)
                }
                // A timeout of zero or less keeps the client defaults; 5000 sets the request,
                // connect and socket limits to 5000 ms each.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }, impl).execute()

            // The region is read before the status check, so it is also recorded when the call
            // fails.
            val userRegion = response.headers["x-user-region"]
            if (!userRegion.isNullOrBlank()) {
                KimiDataCenter.updateUserRegion(userRegion)
            }

            return when {
                response.status.isSuccess() -> {
                    val responseBody: ListWebFeedsResponse = response.body()
                    KimiResponse(response.status.value, response.status.description, responseBody)
                }
                !response.status.isSuccess() -> {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // For any status outside 2xx, the body's message becomes the response message.
                    val errorBody = response.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $errorBody" }
                    KimiResponse<ListWebFeedsResponse>(
                        code = response.status.value,
                        message = errorBody.message,
                        errorV2 = errorBody,
                    )
                }
                else -> KimiResponse(-1, "网络连接错误，请稍后重试")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return KimiResponse(-1, "网络连接错误，请稍后重试")
        }
    }
}
