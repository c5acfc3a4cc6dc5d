/*
 * Makes one gateway HTTP call for goods by product id and wraps the result in a KimiResponse. The
 * URL is built from the KimiNet2 base URL for the host and the path. The request then gets the
 * query parameters, headers, an optional JSON body and an optional timeout. The x-user-region
 * response header is passed to KimiDataCenter before the status is checked. A success status
 * decodes GetGoodsByProductIDResponse, while other statuses decode ErrorResponseV2 and keep it as
 * errorV2.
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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * Sends a request to the Kimi gateway and maps the reply to a [KimiResponse].
 * Any failure while sending or decoding yields code -1.
 */
suspend inline fun getGoodsByProductIdRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetGoodsByProductIDResponse> {
    try {
        val httpClient = KimiNet2.kimiKtor

        // Plain string concatenation, so the caller's path must supply any separator that the base
        // URL lacks.
        val url = KimiNet2.apiBaseUrl(host) + path

        val ktorResponse: HttpResponse = httpClient.request(url) {
            method = httpMethod
            url {
                // The values go into encodedParameters, so they are added without further encoding
                // and must already be URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            // KimiNet2.addHeader decides from useCommonHeader whether the shared headers join
            // headerMap.
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // With a null body, no content type or payload is set, as for a GET request.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's own timeouts, and a positive value,
            // such as 5000, sets all three timeouts to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        /*update user region info*/
        ktorResponse.headers["x-user-region"]?.let {
            // This runs before the status check, so error replies can update the region too, but
            // blank values are skipped.
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }

        return if (ktorResponse.status.isSuccess()) {
            KimiResponse(
                ktorResponse.status.value,
                ktorResponse.status.description,
                ktorResponse.body<GetGoodsByProductIDResponse>()
            )
        } else if (ktorResponse.status.isSuccess()) {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        } else {
            Log.e("KimiNet2") { "onResponse: ${ktorResponse.status.value}, errorBody : $ktorResponse" }
            // If the error body cannot be decoded, the exception reaches the catch and the caller
            // gets code -1.
            val errorResponse = ktorResponse.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorResponse" }
            KimiResponse(
                ktorResponse.status.value,
                errorResponse.message,
                null,
                errorV2 = errorResponse
            )
        }
    } catch (e: Throwable) {
        // Every Throwable, including coroutine cancellation, becomes a -1 response with the fixed
        // message.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
