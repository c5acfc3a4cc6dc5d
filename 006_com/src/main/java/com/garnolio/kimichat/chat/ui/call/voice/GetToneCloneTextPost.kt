/*
 * Sends one request to KimiNet2.apiBaseUrl(host) plus path through the shared kimiKtor client and
 * folds every outcome, thrown exceptions included, into one KimiResponse.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceClone
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * Sends the tone clone text request and maps the HTTP result to a [KimiResponse].
 * 400/401 responses carry an [ErrorResponse]; any other failure yields a generic network error.
 */
suspend fun getToneCloneTextPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod = HttpMethod.Post,
    body: Map<String, Int>? = null,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty
): KimiResponse<VoiceClone.TextResp> = try {
    KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
        method = httpMethod
        url {
            // Values go into the already-encoded set, so callers must pass them pre-encoded.
            encodedParameters.appendAll(queryParams)
        }
        headers {
            if (useCommonHeader) {
                // Common headers go in first and headerMap is appended after them, so a name
                // present in both keeps both values.
                appendAll(KimiNet2.commonHeaderParameters())
            }
            appendAll(headerMap)
        }
        // Without a body, no content type is set.
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }.let { response ->
        if (response.status.isSuccess()) {
            // A 2xx status such as 200 yields code 200, the status description as message and the
            // decoded TextResp as data.
            KimiResponse(response.status.value, response.status.description, response.body<VoiceClone.TextResp>())
        } else if (response.status.value == HttpStatusCode.BadRequest.value
            || response.status.value == HttpStatusCode.Unauthorized.value
        ) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this decode throws, the catch below returns -1 instead of the 400/401 code.
            val errorBody = response.body<ErrorResponse>()
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        } else {
            // Other statuses, such as 404 or 500, lose their real code here.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
} catch (e: Throwable) {
    // Any failure in sending the request or decoding a body ends up here with code -1.
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
