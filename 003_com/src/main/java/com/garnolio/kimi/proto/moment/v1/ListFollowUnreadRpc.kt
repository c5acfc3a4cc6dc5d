/*
 * Sends one HTTP request and wraps the outcome in a KimiResponse typed for
 * ListFollowUnreadResponse. The request gets the host's base URL plus path, query parameters, the
 * headers returned by KimiNet2.addHeader, an optional JSON body and optional timeouts, and runs on
 * the shared kimiKtor client. Successful statuses decode the body. 400 and 401 decode an
 * ErrorResponse. Other statuses and any thrown error give code -1 with a fixed message and no
 * data.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.Parameters
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal suspend fun listFollowUnreadRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
) =
    try {
        val ktor = KimiNet2.kimiKtor
        val baseUrl = KimiNet2.apiBaseUrl(host) + path

        val resp = HttpStatement(
            HttpRequestBuilder().apply {
                this.url(baseUrl)
                this.method = httpMethod
                // The values go into the encoded parameter list, so they are appended as given
                // without further percent-encoding.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // With a null body, no Content-Type is set and no body is sent.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                // A zero or negative timeout keeps the client's defaults; for example, 5000 sets a
                // 5000 ms limit for the request, connect and socket timeouts alike.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            },
            ktor
        ).execute()
        // Only 2xx statuses count as success here.
        if (resp.status.isSuccess()) {
            KimiResponse<ListFollowUnreadResponse>(
                resp.status.value,
                resp.status.description,
                resp.call.bodyNullable(typeInfo<ListFollowUnreadResponse>()) as ListFollowUnreadResponse
            )
        } else {
            if (resp.status.value == 400 || resp.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                // The ErrorResponse message replaces the status description, and the error object
                // is kept for the caller.
                val errorResp = resp.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
                KimiResponse<ListFollowUnreadResponse>(
                    resp.status.value,
                    errorResp.message,
                    null,
                    errorResp
                )
            } else {
                // Statuses such as 404 or 500 lose their real code and are reported as -1.
                KimiResponse<ListFollowUnreadResponse>(
                    -1,
                    "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                    null
                )
            }
        }
    } catch (t: Throwable) {
        // Network, timeout and decoding failures end up here, so the caller gets the same -1
        // result instead of an exception.
        t.printStackTrace()
        KimiResponse<ListFollowUnreadResponse>(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            null
        )
    }
