/*
 * Builds and executes a request on KimiNet2.kimiKtor and wraps every outcome in a KimiResponse
 * instead of throwing. A successful status decodes the body as T, and 400 or 401 decode an
 * ErrorResponse into the error field. Any other status or any exception yields code -1 with one
 * fixed message.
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * The function is inline with a reified T so that response.body<T>() can decode to the caller's
 * type.
 */
suspend inline fun <reified T> apiGetRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<T> {
    return runCatching {
        val response = KimiNet2.kimiKtor.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url(apiGetUrlBuilder(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A non-null body marks the request as JSON. OutgoingContent is sent as-is, and
            // anything else goes through the client's serializer typed as Any.
            if (body != null) {
                contentType(ContentType.Application.Json)
                when (body) {
                    is OutgoingContent -> setBody(body)
                    else -> setBody(body, typeInfo<Any>())
                }
            }
            // A zero or negative timeout leaves the client's default timeout settings in place.
            if (timeout > 0L) {
                timeout { apiGetTimeoutConfig(timeout) }
            }
        }.execute()
        if (response.status.isSuccess()) {
            // This is a non-local return out of apiGetRequest, since runCatching is inline.
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<T>()
            )
        } else {
            when (response.status.value) {
                400, 401 -> {
                    Log.e(tag = "KimiNet2", msg = { apiGetFailLog(response) })
                    val err = response.body<ErrorResponse>()
                    KimiResponse(
                        code = response.status.value,
                        message = err.message,
                        data = null,
                        error = err
                    )
                }
                else -> {
                    // Other failing statuses, such as 404 or 500, get the same code -1 as a thrown
                    // exception, so callers cannot tell them apart.
                    KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
                }
            }
        }
    }.getOrElse {
        it.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
