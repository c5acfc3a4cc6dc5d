/*
 * Sends a request with the given HTTP method to the host's API base URL plus path, using
 * ApiPutQueryParams and ApiPutHeaders for the URL and headers. It returns a KimiResponse instead
 * of throwing. A success carries the status and the body read as Any. A 400 or 401 carries the
 * ErrorResponse and its message. Other statuses and any thrown error give code -1 with a fixed
 * error message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private class ApiPutRequest(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val body: Any?,
    private val queryParams: Parameters,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) {

    suspend fun invoke(): KimiResponse<Any?> {
        try {
            val response: HttpResponse = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                url(ApiPutQueryParams(queryParams))
                headers(ApiPutHeaders(useCommonHeader, headerMap))
                // The JSON content type and body are set only for a non-null body, so a null body
                // sends neither.
                body?.apply {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            }.execute()

            if (response.status.isSuccess()) {
                return KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.call.body<Any>()
                )
            } else {
                // Only 400 and 401 are read as ErrorResponse. A 500, for example, falls through to
                // the -1 result and loses its real status code.
                if (response.status.value == HttpStatusCode.BadRequest.value
                    || response.status.value == HttpStatusCode.Unauthorized.value
                ) {
                    // This logs the response object itself; the body is read only on the next
                    // step.
                    Log.e(
                        "KimiNet2",
                        "onResponse: ${response.status.value}, errorBody : $response"
                    )
                    // If the body cannot be read as ErrorResponse, the exception reaches the catch
                    // below and the result is -1.
                    val errorBody = response.call.body<ErrorResponse>()
                    return KimiResponse(
                        response.status.value,
                        errorBody.message,
                        null,
                        errorBody
                    )
                }
                return KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
                return KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
        }
    }
}
