/*
 * Sends one HTTP request for a notification list through the shared Ktor client from KimiNet2 and
 * wraps the outcome in a KimiResponse. The URL is the host's API base plus path, with query
 * parameters, headers, an optional JSON body and optional per-request timeouts added before the
 * request is executed. A success status decodes the body as ListNotificationResponse. A 400 or 401
 * status decodes an ErrorResponse instead. Any other status, and any thrown error, gives code -1
 * with a fixed message and no data.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal suspend fun listNotificationRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListNotificationResponse> {
    try {
        val ktorClient = KimiNet2.kimiKtor
        val response = ktorClient.prepareRequest {
            this.url(KimiNet2.apiBaseUrl(host) + path)
            this.method = httpMethod
            this.url {
                // Values go into encodedParameters, so they are appended as given and are not
                // percent-encoded again; callers must pass already-encoded values.
                encodedParameters.appendAll(queryParams)
            }
            this.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a body nor a JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent unchanged; any other object is handed to the client's
                // serializer with its declared type set to Any.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body, typeInfo<Any>())
                }
            }
            // A zero or negative timeout keeps the client's defaults; for example, 5000 sets the
            // request, connect and socket limits to 5000 ms each.
            if (timeout > 0L) {
                this.timeout {
                    this.requestTimeoutMillis = timeout
                    this.connectTimeoutMillis = timeout
                    this.socketTimeoutMillis = timeout
                }
            }
        }.execute()
        return if (response.status.isSuccess()) {
            KimiResponse(response.status.value, response.status.description, response.body<ListNotificationResponse>())
        } else {
            // Only 400 and 401 are read as ErrorResponse; a 500, for example, becomes code -1 with
            // no error body.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody = response.body<ErrorResponse>()
                KimiResponse(response.status.value, errorBody.message, null, errorBody)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
