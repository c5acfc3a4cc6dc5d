/*
 * Sends one HTTP request built from the given host, path, method, headers, optional JSON body,
 * timeout and query parameters, and wraps the outcome in a KimiResponse for
 * CreateSlidesTaskResponse. A region header on any response is stored before the status is
 * checked. A success status decodes the body as CreateSlidesTaskResponse. A failure status decodes
 * it as ErrorResponseV2 and copies that message. Any thrown exception becomes code -1 with null
 * data.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun createSlidesTaskRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<CreateSlidesTaskResponse> {
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        // The path is concatenated directly to the base URL, so no separator is added between them
        // here.
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = kimiKtor.request {
            url(url)
            method = httpMethod
            // Values go into encodedParameters, so they are treated as already encoded and are not
            // escaped again.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A zero or negative value keeps the client's own timeouts; 5000 sets all three limits
            // to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // This runs before the status check, so error responses update the region too; a missing
        // or blank header is ignored.
        val xUserRegion = response.headers["x-user-region"]
        if (!xUserRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(xUserRegion)
        }
        if (!response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this decode throws, the catch below turns the call into code -1.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody,
            )
        } else {
            val httpStatusCode = response.status.value
            val message = response.status.description
            val body = response.body<CreateSlidesTaskResponse>()
            KimiResponse(
                code = httpStatusCode,
                message = message,
                data = body,
            )
        }
    } catch (e: Throwable) {
        // Network and decoding failures both end here, with a fixed message.
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
