/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 and turns every outcome into a
 * KimiResponse. The URL is the host's base URL plus path, with params added to the query, and
 * headers come from KimiNet2.addHeader. A 2xx status decodes the body as E, while 400 and 401
 * decode an ErrorResponse and carry its message. Any other status, and any thrown error, becomes
 * code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.log.Log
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
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

private suspend inline fun <reified E : Any> deleteSnippetRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    addCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeOut: Long,
    params: Parameters
): KimiResponse<E> = try {
    val response = KimiNet2.kimiKtor.request("${KimiNet2.apiBaseUrl(host)}$path") {
        method = httpMethod
        url {
            // Encoded parameters are appended as given, without percent-encoding them again, so
            // callers must pass values that are already encoded.
            encodedParameters.appendAll(params)
        }
        headers(KimiNet2.addHeader(addCommonHeader, headerMap))
        if (body != null) {
            contentType(ContentType.Application.Json)
            // OutgoingContent is already serialized and is sent as is; any other body is
            // serialized using the type info of BodyEmpty, whatever the body's own type.
            if (body is OutgoingContent) {
                setBody(body)
            } else {
                setBody(body, typeInfo<BodyEmpty>())
            }
        }
        // A timeout of zero or less leaves the client's configured timeouts in place.
        if (timeOut > 0) {
            timeout {
                requestTimeoutMillis = timeOut
                connectTimeoutMillis = timeOut
                socketTimeoutMillis = timeOut
            }
        }
    }
    when {
        response.status.isSuccess() -> KimiResponse(response.status.value, response.status.description, response.call.body())
        response.status.value == 400 || response.status.value == 401 -> {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this decode fails, the exception falls through to the catch below, so the caller
            // gets -1 instead.
            val errorBody: ErrorResponse = response.call.body()
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        }

        else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
} catch (throwable: Throwable) {
    // Catching here means callers get a KimiResponse rather than an exception.
    throwable.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
