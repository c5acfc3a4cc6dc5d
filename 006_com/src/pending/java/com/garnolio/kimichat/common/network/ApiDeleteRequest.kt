/*
 * Sends a request with the caller's HTTP method, optional JSON body, query parameters and headers,
 * then turns every outcome into a KimiResponse. A success carries the status code, description and
 * decoded body, and 400 or 401 carries the parsed ErrorResponse. Any other status or thrown error
 * becomes code -1 with a fixed message.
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
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private suspend fun apiDeleteRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<Any?> {
    return try {
        val client = KimiNet2.kimiKtor
        val response: HttpResponse = client.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                encodedParameters.appendAll(queryParams)
            }
            headers {
                // Common headers are appended before headerMap, and appendAll adds rather than
                // replaces, so a name in both is sent twice.
                if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
                appendAll(headerMap)
            }
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }

        if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.body<Any?>()
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e(
                "KimiNet2", "onResponse: " +
                        "${response.status.value}, errorBody : ${response}"
            )
            // If the body can't be read as ErrorResponse, the catch below turns the result into
            // code -1.
            val error = response.body<ErrorResponse>()
            KimiResponse(response.status.value, error.message, null, error)
        } else {
            // A 404 or 500, for example, ends up here, and its real status code is dropped.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
