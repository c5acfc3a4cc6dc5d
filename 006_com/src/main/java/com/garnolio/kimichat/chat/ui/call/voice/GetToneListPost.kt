/*
 * Posts an optional ToneItem.Req as JSON to KimiNet2.apiBaseUrl(host) plus path through the shared
 * kimiKtor client and turns every outcome, exceptions included, into one KimiResponse.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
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
 * Requests the tone list and maps the HTTP result to a [KimiResponse].
 * 400/401 responses carry an [ErrorResponse]; any other failure yields a generic network error.
 */
suspend fun getToneListPost(
    host: Host,
    path: String,
    httpMethod: HttpMethod = HttpMethod.Post,
    body: ToneItem.Req? = null,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty
): KimiResponse<ToneItem.Resp> = try {
    KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
        method = httpMethod
        url {
            // queryParams are treated as already encoded and are not escaped again.
            encodedParameters.appendAll(queryParams)
        }
        headers {
            if (useCommonHeader) {
                // headerMap is appended after the common headers rather than replacing them, so a
                // repeated name carries both values.
                appendAll(KimiNet2.commonHeaderParameters())
            }
            appendAll(headerMap)
        }
        // A null body sends no payload and no JSON content type.
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }.let { response ->
        if (response.status.isSuccess()) {
            // For any status from 200 to 299, the real code and description are kept alongside the
            // decoded ToneItem.Resp.
            KimiResponse(response.status.value, response.status.description, response.body<ToneItem.Resp>())
        } else if (response.status.value == HttpStatusCode.BadRequest.value
            || response.status.value == HttpStatusCode.Unauthorized.value
        ) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // A 400/401 body that fails to decode as ErrorResponse throws into the catch, so the
            // caller sees -1.
            val errorBody = response.body<ErrorResponse>()
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        } else {
            // Statuses outside 2xx, 400 and 401 carry no data and report -1 as the code.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
