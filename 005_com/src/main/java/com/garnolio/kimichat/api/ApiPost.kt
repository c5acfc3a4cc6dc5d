/*
 * Performs one HTTP call to the API host on the IO dispatcher and turns the status and body into a
 * KimiResponse. The URL is the base URL for the chosen host followed by path. The request builder
 * applies the query parameters, the headers from KimiNet2.addHeader, an optional JSON body and an
 * optional timeout. A success status decodes Response, 400 or 401 decodes ErrorResponse, and any
 * other status or thrown error gives code -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a JSON request to the API host and wraps the outcome in a [KimiResponse].
 * Any failure, including an empty response body, yields a generic error response.
 */
suspend inline fun <reified Request : Any, reified Response : BaseResponse> apiPost(
    path: String,
    httpMethod: HttpMethod = HttpMethod.Post,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
    body: Request? = null,
    timeout: Long = 0L,
    queryParams: Parameters = Parameters.Empty,
    host: Host = Host.API
): KimiResponse<Response> = withContext(Dispatchers.IO) {
    // The catch also covers decoding failures, so a 400 or 401 whose body is not a valid
    // ErrorResponse still ends in the generic code -1 result.
    try {
        KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body is given, so a bodyless call sends no
            // Content-Type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // With a timeout of 0 or less the client's own limits stay in place; otherwise one
            // value caps both the whole request and the connection phase.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                }
            }
        }.run {
            // isSuccess accepts the 2xx range, and code keeps the real value, so a 201 reply
            // yields code 201.
            if (status.isSuccess()) {
                KimiResponse(
                    code = status.value,
                    message = status.description,
                    data = body<Response>()
                )
            } else {
                if (status.value == HttpStatusCode.BadRequest.value || status.value == HttpStatusCode.Unauthorized.value) {
                    Log.e("KimiNet2") { "request failed: $status" }
                    // For these two statuses the message shown comes from the server's error body
                    // rather than the HTTP status description.
                    val errorResponse = body<ErrorResponse>()
                    KimiResponse(
                        code = status.value,
                        message = errorResponse.message,
                        data = null,
                        errorResponse = errorResponse
                    )
                } else {
                    // Other non-success statuses map to a generic error.
                    KimiResponse(
                        code = -1,
                        message = "网络连接错误，请稍后重试",
                        data = null
                    )
                }
            }
        }
    } catch (e: Throwable) {
        // Code -1 cannot be an HTTP status, so callers can tell transport or decoding failures
        // apart from server replies.
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
