/*
 * Sends a receipt-verification request through the shared Ktor client and wraps every outcome in a
 * KimiResponse. The URL is KimiNet2's base URL for the host plus the path, with the query
 * parameters appended. Headers come from KimiNet2, and the JSON body and timeout are both
 * optional. A non-blank region header updates KimiDataCenter, then the status picks the result:
 * success parses VerifyReceiptsResponse, failure parses and logs ErrorResponseV2, and any
 * exception gives code -1.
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal class VerifyReceiptsRpcCall(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {
    /**
     * Every Throwable is caught, including failures to parse a body, so callers always get a
     * response object and never an exception.
     */
    suspend operator fun invoke(): KimiResponse<VerifyReceiptsResponse> {
        return try {
            val client = KimiNet2.kimiKtor
            val url = KimiNet2.apiBaseUrl(host) + path
            val resp = client.prepareRequest {
                this.url(url)
                this.method = httpMethod
                // These values are appended as already encoded and get no further escaping, so
                // callers must pass encoded text.
                this.url {
                    encodedParameters.appendAll(queryParams)
                }
                // KimiNet2.addHeader uses useCommonHeader to decide how headerMap becomes the
                // final header set.
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // A null body sends neither a content type nor a body; any other body is marked as
                // JSON and passed to setBody.
                body?.let {
                    contentType(ContentType.Application.Json)
                    if (it is OutgoingContent) {
                        setBody(it)
                    } else {
                        setBody(it)
                    }
                }
                // Zero or a negative value keeps the client's default timeouts; for example, 5000
                // sets all three limits to 5000 ms.
                if (this@VerifyReceiptsRpcCall.timeout > 0) {
                    this.timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }.execute()

            // This runs before the status check, so error responses can update the region too,
            // while a missing or blank header leaves it unchanged.
            val region = resp.headers["x-user-region"]?.takeIf { it.isNotBlank() }
            region?.let { KimiDataCenter.updateUserRegion(it) }
            // For example, a 200 status gives code 200, with the status description as the
            // message.
            if (resp.status.isSuccess()) {
                val data = resp.body<VerifyReceiptsResponse>()
                KimiResponse(code = resp.status.value, message = resp.status.description, data = data)
            } else if (!resp.status.isSuccess()) {
                Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                // If the error body can't be parsed, the exception goes to the catch block and the
                // caller gets -1 instead of the HTTP status.
                val errorBody = resp.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorBody" }
                KimiResponse(
                    code = resp.status.value,
                    message = errorBody.message,
                    data = null,
                    errorV2 = errorBody
                )

            } else {
                KimiResponse<VerifyReceiptsResponse>(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Code -1 means no usable HTTP result, so it can't be mistaken for a real status code.
            KimiResponse<VerifyReceiptsResponse>(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    }
}
