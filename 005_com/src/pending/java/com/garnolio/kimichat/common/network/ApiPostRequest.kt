/*
 * Sends a request to a host's API with any HTTP method, then wraps the result in a KimiResponse so
 * callers never see an exception. The shared KimiNet2 client and its header helper build the
 * request. A 2xx body is decoded as T. A 400 or 401 body is decoded as ErrorResponse. Every other
 * outcome gives status -1 with a fixed message and no data or error.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log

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

internal suspend inline fun <reified T, reified R> apiRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: R,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<T> {
    try {
        val baseUrl = KimiNet2.apiBaseUrl(host)
        val url = baseUrl.plus(path)

        val response: HttpResponse = KimiNet2.kimiKtor.request(url) {
            method = httpMethod
            url {
                this.encodedParameters.appendAll(queryParams)
            }
            // append additional headers
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // When body is null, no content type or body is set, so the request goes out empty.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody<R>(it)
            }
            // A timeout of zero or less leaves the client's default request timeout in force.
            if (timeout > 0L) {
                timeout {
                    this.requestTimeoutMillis = timeout
                }
            }
        }

        if (response.status.isSuccess()) {
            val data = response.body<T>()
            return KimiResponse(
                response.status.value,
                response.status.description,
                data,
                null
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "request failed: ${response.status}" }
            val error = response.body<ErrorResponse>()
            return KimiResponse(
                response.status.value,
                error.message,
                null,
                error
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    // Reached for any other status, such as 404 or 500, and for any thrown failure in building,
    // sending or decoding. In each case the return code is -1.
    return KimiResponse(
        -1,
        "网络连接错误，请稍后重试",
        null,
        null
    )
}
