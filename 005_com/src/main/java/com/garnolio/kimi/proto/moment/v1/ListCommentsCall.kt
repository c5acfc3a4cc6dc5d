/*
 * Sends one HTTP request for a comment list through the shared Ktor client and wraps the outcome
 * in a KimiResponse. The URL is the host's API base plus reqPath, with query parameters appended,
 * and headers come from KimiNet2.addHeader. A non-blank x-user-region response header is passed to
 * KimiDataCenter before the status is checked. A success status decodes a ListCommentsResponse,
 * any other status decodes an ErrorResponseV2, and any thrown error yields code -1.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.request.setBody
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun listCommentsCall(
    host: Host,
    reqPath: String,
    method: HttpMethod,
    useCommonHeader: Boolean,
    headerParams: StringValues,
    requestBody: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListCommentsResponse> {
    return try {
        val ktor = KimiNet2.kimiKtor
        val base = KimiNet2.apiBaseUrl(host)
        val url = "$base$reqPath"
        val builder = HttpRequestBuilder().apply {
            url(url)
            this.method = method
            // Values go into encodedParameters as already encoded, so callers must pass query
            // values in encoded form.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerParams))
            // The JSON content type is set only with a body; a null body sends neither payload nor
            // JSON header.
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                if (requestBody is OutgoingContent) {
                    setBody(requestBody)
                } else {
                    setBody<Any>(requestBody)
                }
            }
            // Zero or less leaves the client's timeout settings in place; 5000 would cap the
            // request, connect and socket phases at 5000 ms each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val response = HttpStatement(builder, ktor).execute()
        // This runs before the status check, so error responses can update the region too.
        response.headers["x-user-region"]?.let { region ->
            if (region.isNotBlank()) {
                KimiDataCenter.updateUserRegion(region)
            }
        }

        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ListCommentsResponse>()
            )
        } else {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            
            // If this decode throws, the catch below returns code -1 instead.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }

            KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Code -1 cannot be an HTTP status, so callers can tell thrown failures from server
        // errors.
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
