/*
 * Performs one HTTP call for a tagged KimiPlus list through the shared KimiNet2 Ktor client and
 * turns every outcome into a KimiResponse. The URL is the host's base URL plus path, and the
 * request builder adds query parameters, headers, an optional JSON body and optional timeouts. A
 * 2xx status yields the decoded KimiPlusList, and 400 or 401 yields the server's ErrorResponse.
 * Any other status or thrown error yields code -1 with a fixed message and no data.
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
import io.ktor.utils.io.InternalAPI
import io.ktor.util.StringValues

@OptIn(InternalAPI::class)
suspend fun apiGetKimiPlusListByTag(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<KimiPlusList> {


    return try {
        val response: HttpResponse = KimiNet2.kimiKtor.request {
            url(KimiNet2.apiBaseUrl(host) + path)
            this.method = httpMethod
            url {
                // The values go into the encoded parameter set, so they must already be
                // percent-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // Prebuilt content is sent unchanged with no type info; any other object goes
                // through setBody, which records its type so the client's serializer can encode
                // it.
                if (body is OutgoingContent) {
                    this.body = body
                    bodyType = null
                } else {
                    this.setBody(body)
                }
            }
            // A zero or negative value keeps the client's defaults; for example, 5000 sets all
            // three limits to 5000 ms.
            if (timeout > 0L) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                response.status.value,
                response.status.description,
                response.body<KimiPlusList>()
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e(
                "KimiNet2", msg = {
                    "onResponse: ${response.status.value}, errorBody : $response"
                })
            // If this decode fails, the catch below turns the failure into code -1.
            val error = response.body<ErrorResponse>()
            KimiResponse(
                response.status.value,
                error.message,
                null,
                error
            )
        } else {
            // Other statuses, such as 404 or 500, lose their real code here.
            KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
