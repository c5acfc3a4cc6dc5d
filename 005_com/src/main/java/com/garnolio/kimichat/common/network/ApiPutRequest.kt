/*
 * Sends one HTTP request of the given method to the host's base URL plus path, with query
 * parameters, headers, an optional JSON body and an optional timeout. It folds every outcome into
 * a KimiResponse: success carries the decoded body, 401 and 400 carry a decoded ErrorResponse, and
 * anything else yields code -1 with a fixed message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun apiPutRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Any> {
    // Any thrown error, including network failure, timeout or body decoding, is caught below and
    // becomes code -1.
    return try {
        val client = KimiNet2.kimiKtor
        val response = client.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            // appendAll keeps every value of a repeated key instead of replacing earlier ones.
            url {
                queryParams.forEach { key, value ->
                    parameters.appendAll(key, value)
                }
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The JSON content type is set only when a body exists; OutgoingContent passes through
            // as built.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody<Any>(body)
                }
            }

            // Zero or a negative timeout leaves the client's default in place.
            if (timeout > 0) {
                timeout {
                    this.requestTimeoutMillis = timeout
                }
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(response.status.value, response.status.description, response.body())
        } else {
            // Only 401 and 400 keep their status code; every other failure reports -1.
            when (response.status.value) {
                HttpStatusCode.Unauthorized.value, HttpStatusCode.BadRequest.value -> {
                    Log.e("KimiNet2") { response.toString() }
                    // If this decoding fails, the catch block returns -1 instead.
                    val errorResponse: ErrorResponse = response.body()
                    KimiResponse(response.status.value, errorResponse.message, null, errorResponse)
                }

                else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
