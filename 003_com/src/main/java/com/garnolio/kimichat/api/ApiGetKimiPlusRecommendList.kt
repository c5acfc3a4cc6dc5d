/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and turns every outcome into a
 * KimiResponse instead of throwing. Success statuses read the body as a KimiPlusList. Statuses 400
 * and 401 read an ErrorResponse and pass on its message. Any other status, and any thrown error,
 * gives code -1 with a fixed message and no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun apiGetKimiPlusRecommendList(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<KimiPlusList> {
    try {
        val client = KimiNet2.kimiKtor
        // The path is joined straight onto the base URL, so it must carry its own leading
        // separator.
        val url = "${KimiNet2.apiBaseUrl(host)}$path"
        val response = client.prepareRequest {
            url(url)
            this.method = httpMethod
            // Parameters go into the encoded set as given, so callers must pass values that are
            // already URL-encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when a body exists, so a null body sends neither
            // header nor payload.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A timeout of zero or less keeps the client's defaults. For example, 5000 sets a 5000
            // ms limit on the request, connect and socket phases alike.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body<KimiPlusList>()
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
            // If this body is not a valid ErrorResponse, the read throws and the catch below
            // returns -1.
            val errorBody = response.body<ErrorResponse>()
            return KimiResponse(
                response.status.value,
                errorBody.message,
                null,
                errorBody
            )
        } else {
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
