/*
 * Sends one call through the shared KimiNet2 Ktor client and turns every outcome into a
 * KimiResponse. The URL is the host's base URL plus the path. Optional common headers come before
 * the caller's headers, and a non-null body is sent as JSON. A success decodes
 * GetToneWelcomeTts.Resp, a 400 or 401 decodes an ErrorResponse, and any other status or thrown
 * error gives code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.ui.call.model.GetToneWelcomeTts
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

suspend fun getToneWelcomeTtsPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<GetToneWelcomeTts.Resp> {
    return try {
        val kimiKtor = KimiNet2.kimiKtor
        val response: HttpResponse = kimiKtor.request {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            // Parameters go into encodedParameters, so callers must pass values that are already
            // percent-encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers {
                if (useCommonHeader) {
                    // Common headers are appended first, and appendAll adds values rather than
                    // replacing them, so a name present in both sets is sent twice.
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            // A null body sends no content and no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    // Serialized as the request model type
                    val type = try {
                        // If the type lookup throws, TypeInfo gets a null Kotlin type, and
                        // serialization relies on the class alone.
                        typeOf<GetToneWelcomeTts.Req>()
                    } catch (e: Throwable) {
                        null
                    }
                    setBody(body, TypeInfo(GetToneWelcomeTts.Req::class, type))
                }
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.body<GetToneWelcomeTts.Resp>()
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this error body fails to decode, the catch below returns -1 instead.
            val error = response.body<ErrorResponse>()
            KimiResponse(response.status.value, error.message, null, error)
        } else {
            // For example, a 404 or 500 lands here, and its body is not read.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
