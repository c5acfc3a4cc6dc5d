/*
 * Sends a request with any HTTP method and folds every outcome into a KimiResponse, so callers
 * never see an exception. Success decodes the body as T, 400 and 401 decode an ErrorResponse, and
 * anything else, including thrown errors, becomes code -1 with a fixed message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * R and T are reified so setBody and body keep their generic types for serialization.
 */
internal suspend inline fun <reified R, reified T> apiRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: R?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<T> {
    return kotlin.runCatching<KimiResponse<T>> {
        val urlString = KimiNet2.apiBaseUrl(host) + path
        val response = KimiNet2.kimiKtor.request(urlString) {
            this.method = httpMethod
            url { encodedParameters.appendAll(queryParams) }
            headers {
                if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
                appendAll(headerMap)
            }
            // Only requests that carry a body are sent as JSON
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody<R>(body)
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<T>()
            )
        } else {
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
                // If the error body is not a valid ErrorResponse, this throws and the outer
                // runCatching yields the code -1 fallback instead.
                val errorBody: ErrorResponse = response.body()

                KimiResponse(
                    code = response.status.value,
                    message = errorBody.message,
                    data = null,
                    error = errorBody
                )
            } else {
                // Other failing statuses such as 404 or 500 drop their real code and report -1.
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        }
    }.onFailure {
        // Failures are only printed; getOrDefault then returns the same -1 response as the
        // non-400/401 branch.
        it.printStackTrace()
    }.getOrDefault(KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null))
}
