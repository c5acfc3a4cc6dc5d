/*
 * Sends a create-subscription-by-receipt request through the shared Ktor client and always returns
 * a KimiResponse instead of throwing. The URL is the host's base URL plus the path, with query
 * parameters added by UrlQueryAppender. Headers come from KimiNet2.addHeader, and
 * TimeoutConfigurer applies a single timeout value. Any response may first update the user's
 * region. A 2xx response then decodes the typed body, while other statuses decode and log an
 * ErrorResponseV2. Exceptions, including body decoding failures, yield code -1 with a fixed
 * network-error message.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

@Suppress("unused")
suspend fun createSubscriptionByReceiptRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<CreateSubscriptionByReceiptResponse> =
    try {
        KimiNet2.kimiKtor
            .prepareRequest {
                // The base URL is set before the query block runs because setting a URL string
                // replaces the builder's parameters, so doing it later would drop them.
                url(KimiNet2.apiBaseUrl(host) + path)
                this.method = httpMethod
                url(UrlQueryAppender(queryParams))
                headers(
                    KimiNet2.addHeader(useCommonHeader, headerMap),
                )
                // A JSON content type and body are sent only for a non-null body, so a null body
                // sends neither.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                // Zero or a negative value keeps the client's default timeouts, while 15000, for
                // example, gives each phase a 15000 ms limit.
                if (timeout > 0) {
                    timeout(
                        TimeoutConfigurer(timeout),
                    )
                }
            }
            .execute()
            .let {
                // The server may report the user's region on any response
                val region: String? = it.headers["x-user-region"]
                // The header is read before the status check, so error responses can update the
                // region too, and a missing or blank header changes nothing.
                if (!region.isNullOrBlank()) KimiDataCenter.updateUserRegion(region)
                if (it.status.isSuccess()) {
                    return@let KimiResponse(
                        it.status.value,
                        it.status.description,
                        it.body<CreateSubscriptionByReceiptResponse>(),
                    )
                }
                if (it.status.isSuccess()) {
                    return@let KimiResponse<CreateSubscriptionByReceiptResponse>(
                        -1,
                        "网络连接错误，请稍后重试",
                        null,
                    )
                }
                // If the error body does not decode as ErrorResponseV2, the exception reaches the
                // catch and the caller gets -1.
                Log.e(tag = "KimiNet2") { ResponseLogMessage(it)() }
                val errorBody: ErrorResponseV2 = it.body<ErrorResponseV2>()
                Log.e(tag = "KimiNet2") { ErrorBodyLogMessage(errorBody)() }

                // The caller sees the HTTP status and the server's message, with the whole error
                // body in errorV2.
                return@let KimiResponse<CreateSubscriptionByReceiptResponse>(
                    it.status.value,
                    errorBody.message,
                    null,
                    errorV2 = errorBody,
                )
            }
    } catch (e: Throwable) {
        // Code -1 separates transport and decoding failures from real HTTP status codes.
        e.printStackTrace()
        KimiResponse<CreateSubscriptionByReceiptResponse>(
            -1,
            "网络连接错误，请稍后重试",
            null,
        )
    }
