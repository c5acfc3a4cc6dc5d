/*
 * Builds one HTTP request against a host's API base URL, runs it on the shared KimiNet2 client and
 * turns every outcome into a KimiResponse. The request is put together in order: base URL plus
 * path, then query parameters from ReceiveToneGetUrlConfig, then headers from
 * ReceiveToneGetHeaders, then an optional JSON body. Callers check the code rather than catching
 * exceptions, because thrown errors are returned as a failure response.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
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

internal suspend fun receiveToneGet(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
) : KimiResponse<BaseResponse> {
    try {
        val kimiKtor = KimiNet2.kimiKtor
        val builder = HttpRequestBuilder().apply {
            // The base URL has to be set first, because the next url block adds query parameters
            // onto this same builder instead of replacing it.
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url(
                ReceiveToneGetUrlConfig(queryParams = queryParams)
            )
            headers(
                block = ReceiveToneGetHeaders(useCommonHeader, headerMap)
            )
            // A null body leaves the content type unset. An OutgoingContent is sent as it is, and
            // any other object goes to the client's serializer typed as Any.
            if (body != null) {
                contentType(ContentType.Application.Json)
                when (body) {
                    is OutgoingContent -> {
                        setBody(body)
                    }
                    else -> setBody(body, typeInfo<Any>())
                }
            }
        }
        val response = kimiKtor.run {
            HttpStatement(builder, this).execute()
        }
        // On success the code mirrors the HTTP status: 200 gives code 200, with the status
        // description as the message.
        return if (response.status.isSuccess()) {
            // If the body is missing, this throws and ends in the catch below as code -1.
            val baseResponse: BaseResponse =
                (response.call.bodyNullable(typeInfo<BaseResponse>())
                    ?: throw NullPointerException("null cannot be cast to non-null type com.garnolio.kimichat.common.network.BaseResponse")) as BaseResponse
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = baseResponse
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            // Client errors carry an ErrorResponse body with the server's message
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            val errorResponse: ErrorResponse =
                (response.call.bodyNullable(typeInfo<ErrorResponse>())
                    ?: throw NullPointerException("null cannot be cast to non-null type com.garnolio.kimichat.common.network.ErrorResponse")) as ErrorResponse
            KimiResponse(
                code = response.status.value,
                message = errorResponse.message,
                data = null,
                errorResponse = errorResponse,
            )
        } else {
            // Any other status, such as 404 or 500, gives code -1 with the fixed message, and the
            // body is never read.
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }
    } catch (err: Throwable) {
        // Transport failures and body parse errors both end here with the same result.
        err.printStackTrace()
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }

}
