/*
 * Sends one JSON API request through the shared Ktor client and turns every outcome into a
 * KimiResponse instead of throwing. The URL is the host's base URL plus path, with query
 * parameters and headers added in the request builder. A success status decodes the body as T.
 * Statuses 400 and 401 decode an ErrorResponse and carry its message. Any other status, and any
 * thrown error, ends in code -1 with a fixed message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend inline fun <reified T> kimiNet2ApiRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any? = null,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
): KimiResponse<T> {
    try {
        val client = KimiNet2.kimiKtor

        // The path is joined to the base URL by plain string concatenation, so the path must
        // already fit the base URL's trailing form.
        val response: HttpResponse = client.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url { parameters.appendAll(queryParams) }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // Caller headers are appended after the common ones rather than replacing them, so
                // a name present in both gets both values.
                appendAll(headerMap)
            }
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    // For OutgoingContent, setBody clears bodyType, so the client sends it as-is
                    // instead of serializing it as JSON.
                    setBody(body)
                } else {
                    setBody(body)
                }
            }
        }
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<T>(),
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the error body cannot be decoded as ErrorResponse, the exception is caught below
            // and the caller gets the code -1 response instead.
            val errorResponse = response.body<ErrorResponse>()
            return KimiResponse(
                code = response.status.value,
                message = errorResponse.message,
                data = null,
                errorResponse = errorResponse,
            )
        }
        // Any other failure status falls through to the generic network error.
    } catch (t: Throwable) {
        t.printStackTrace()
    }
    // This is reached after any caught throwable or any other failure status, such as 403 or 500.
    return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
}
