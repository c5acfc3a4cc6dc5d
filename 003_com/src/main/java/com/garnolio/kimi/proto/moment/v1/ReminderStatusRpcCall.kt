/*
 * Sends one request on the shared KimiNet2 client to the host's base URL plus the path. Query
 * parameters, headers, an optional JSON body and an optional timeout are applied first. The reply
 * is then turned into a KimiResponse. The function is inline with a reified RESP so the body can
 * be decoded to the caller's type.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

// Sends the request and maps success, 400/401 error bodies and any failure to a KimiResponse.
internal suspend inline fun <reified RESP: Any> reminderStatusRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,

): KimiResponse<RESP> {
    return try {
        val response: HttpResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url(ReminderStatusUrlParams(queryParams))

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no payload and no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // Zero or a negative value keeps the client's own timeouts, while 5000 sets all three
            // to 5000 ms.
            if (timeout > 0) {
                timeout(ReminderStatusTimeout(timeout))
            }
        }
        if (response.status.isSuccess()) {
            // If the body cannot be decoded as RESP, the exception falls through to the catch
            // below.
            KimiResponse(response.status.value, response.status.description, response.body<RESP>())
        } else {
            // Any other failing status, such as 500, gives code -1 and the fixed message, so the
            // real status is not kept.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { ReminderStatusErrorMessage(response)() }
                val errorBody = response.body<ErrorResponse>()
                KimiResponse<RESP>(response.status.value, errorBody.message, null, errorBody)
            } else {
                KimiResponse<RESP>(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            }
        }

    } catch (e: Throwable) {
        // Network, timeout and decode errors all end as code -1, with the same message as other
        // failures.
        e.printStackTrace()
        KimiResponse<RESP>(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
}
