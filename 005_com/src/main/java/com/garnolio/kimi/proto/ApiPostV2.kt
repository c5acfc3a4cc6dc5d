/*
 * Sends one HTTP request to the host's base URL plus path and wraps the outcome in a KimiResponse.
 * The request carries the query parameters, headers from KimiNet2.addHeader, an optional JSON body
 * and an optional timeout. A non-blank x-user-region response header goes to KimiDataCenter before
 * the status is checked. Success statuses decode the body as Response; other statuses decode an
 * ErrorResponseV2 and return its message with a null body; any throwable gives status -1 and a
 * fixed message.
 */
package com.garnolio.kimi.proto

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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

@Suppress("LongParameterList", "CyclomaticComplexMethod")
suspend inline fun <reified Response> apiPostV2(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    requestBody: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Response> {
    return try {
        val ktor = KimiNet2.kimiKtor
        val apiUrl = KimiNet2.apiBaseUrl(host)
        val response = ktor.request(apiUrl + path) {
            method = httpMethod
            // Query parameters are appended to whatever the URL already holds, so a path that
            // already has a query keeps it.
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                // Already-encoded content is sent as-is; any other object goes through setBody
                // typed as Any.
                if (requestBody is OutgoingContent) setBody(requestBody)
                else setBody<Any>(requestBody)
            }
            // A timeout of zero or below leaves the client's own timeout in force.
            if (timeout > 0) timeout { requestTimeoutMillis = timeout }
        }

        // Remember the region the server reports for this user
        response.headers["x-user-region"]
            ?.takeIf { it.isNotBlank() }
            ?.let { KimiDataCenter.updateUserRegion(it) }

        val status = response.status
        val statusCode = status.value
        val statusMessage = status.description

        if (status.isSuccess()) {
            val body = response.body<Response>()
            KimiResponse(statusCode, statusMessage, body)
        } else {
            Log.e("KimiNet2", msg = { response.toString() })
            // If this decode fails, the catch below turns the call into a -1 response.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2", msg = { errorBody.toString() })
            KimiResponse(
                statusCode,
                errorBody.message,
                null,
                errorV2 = errorBody
            )
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
