/*
 * Sends one HTTP request through the shared Ktor client and always returns a KimiResponse of
 * HomeCases instead of throwing. The URL is the host's API base URL plus the path. Query
 * parameters, headers, an optional JSON body and an optional timeout are added to the request. The
 * status code then picks one of three results, and any exception is caught and turned into the
 * same -1 result used for unexpected statuses.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.HomeCases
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
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun homeCaseList(
    host: Host,
    path: String,
    method: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Extra?,
    timeout: Long,
    params: Parameters,
): KimiResponse<HomeCases> = try {
    val resp: HttpResponse = KimiNet2.kimiKtor.request {
        this.url(KimiNet2.apiBaseUrl(host) + path)
        this.method = method

        // query parameters
        this.url { parameters.appendAll(params) }

        this.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // A null body sends neither a content type nor a body.
        body?.let {
            contentType(ContentType.Application.Json)
            setBody(it)
        }
        // Only a positive value sets a request timeout: 5000 gives a 5000 ms limit, while 0 or a
        // negative value keeps the client's own setting.
        timeout.takeIf { it > 0 }?.also {
            this.timeout { requestTimeoutMillis = it }
        }
    }

    // On any 2xx status, the body is decoded as HomeCases and the status description becomes the
    // message.
    if (resp.status.isSuccess()) {
        KimiResponse(resp.status.value, resp.status.description, resp.body<HomeCases>())
    } else if (resp.status.value == 400 || resp.status.value == 401) {
        Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : ${resp}" }
        // For 400 and 401, the body is decoded as ErrorResponse, and its message and the whole
        // object are passed back to the caller.
        val errorResponse = resp.body<ErrorResponse>()
        KimiResponse(resp.status.value, errorResponse.message, null, errorResponse)
    } else {
        // Every other status, such as 500, becomes code -1 with a fixed message, so the real
        // status is not kept.
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
} catch (throwable: Throwable) {
    throwable.printStackTrace()
    // The type argument is written out because the null data leaves nothing to infer it from.
    KimiResponse<HomeCases>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
}
