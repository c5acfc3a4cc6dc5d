/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse
 * that holds a GetPricePosterResponse. The constructor fixes host, path, method, headers, an
 * optional JSON body, the timeout and query parameters. execute builds the request from these,
 * records any region header the server returns, then decodes either the success body or an
 * ErrorResponseV2. Any thrown exception becomes a code -1 response with a fixed message instead of
 * propagating.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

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

class GetPricePosterRpc(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters
) {
    /**
     * On a success status, code and message come from the HTTP status. For example, a 404 with an
     * error body yields code 404, the error's message and errorV2 set, with data null.
     */
    suspend fun execute(): KimiResponse<GetPricePosterResponse> {
        return try {
            val resp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod

                // Values go into encodedParameters, so they must already be percent-encoded.
                // appendAll keeps repeated names.
                url { encodedParameters.appendAll(queryParams) }

                headers(KimiNet2.addHeader(useCommonHeader, headerMap))

                // A null body sends no content and no JSON content type.
                body?.let {
                    contentType(ContentType.Application.Json)
                    setBody(it)
                }
                // Zero or a negative value keeps the client's default timeouts. A positive value
                // sets all three limits to the same number.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }

            // A missing or blank header leaves the stored region unchanged. This check runs for
            // error statuses as well as success.
            resp.headers["x-user-region"]?.let {
                if (it.isNotBlank()) {
                    KimiDataCenter.updateUserRegion(it)
                }
            }

            return if (resp.status.isSuccess()) {
                KimiResponse(
                    code = resp.status.value,
                    message = resp.status.description,
                    data = resp.body<GetPricePosterResponse>()
                )
            } else {
                if (resp.status.isSuccess()) {
                    KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
                } else {
                    Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                    // If the error body cannot be decoded as ErrorResponseV2, the exception
                    // reaches the catch below and the call returns code -1.
                    val error = resp.body<ErrorResponseV2>()

                    Log.e("KimiNet2") { "onResponse body: $error" }
                    return KimiResponse(code = resp.status.value, message = error.message, data = null, errorV2 = error)
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    }
}
