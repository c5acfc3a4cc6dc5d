/*
 * Sends one request through the shared Ktor client and turns every outcome into a KimiResponse
 * instead of throwing. A success reads the body as T, a 400 or 401 reads an ErrorResponse, and any
 * other status or thrown error gives code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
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

/**
 * Both type parameters are reified so that body<T>() and setBody can use their runtime types.
 */
suspend inline fun <reified T, reified R> apiRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean = true,
    headerMap: StringValues,
    body: R?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<T> {
    return try {
        val url = KimiNet2.apiBaseUrl(host) + path
        val responseStatus = KimiNet2.kimiKtor.prepareRequest {
            url(url)
            method = httpMethod
            url(ApiRequestV2QueryParams(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The content type is set only when a body exists, so a null body sends no JSON
            // header.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A zero or negative timeout leaves the client's default timeouts unchanged.
            if (timeout > 0) {
                timeout(ApiRequestV2Timeout(timeout))
            }
        }.execute()

        if (responseStatus.status.isSuccess()) {
            KimiResponse(code = responseStatus.status.value, message = responseStatus.status.description, data = responseStatus.body<T>())
        } else if (responseStatus.status.value == 400 || responseStatus.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${responseStatus.status.value}, errorBody : $responseStatus" }
            val errorResponse = responseStatus.body<ErrorResponse>()
            KimiResponse(code = responseStatus.status.value, message = errorResponse.message, data = null, errorResponse = errorResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
