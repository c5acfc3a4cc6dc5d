/*
 * Sends one HTTP request through the shared Ktor client and wraps the result in a KimiResponse
 * carrying ShowCaseContent. The URL is the base URL for the given host followed by path. Query
 * parameters are appended as already encoded. Headers come from KimiNet2.addHeader. The JSON body
 * and the per-request timeout are both optional. A 2xx status yields the decoded content, and 400
 * or 401 yields the server's ErrorResponse. Any other status, or any thrown exception, yields code
 * -1 with a fixed message and no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

@Suppress("CyclomaticComplexMethod","LongParameterList")
suspend inline fun showCaseDetailRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ShowCaseContent> = try {
    val client = KimiNet2.kimiKtor
    val response: HttpResponse = client.request("${KimiNet2.apiBaseUrl(host)}$path") {
        method = httpMethod
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))

        if (body != null) {
            contentType(ContentType.Application.Json)
            // Content that is already an OutgoingContent is sent unchanged, without going through
            // serialization.
            if (body is OutgoingContent) {
                setBody(body)
            } else {
                // The request body is serialized as a ShowcaseContentReq
                setBody(body, typeInfo<ShowcaseContentReq>())
            }
        }

        // A timeout of zero or less keeps the client's defaults; a positive value such as 5000
        // sets 5000 ms for the request, connect and socket limits alike.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }

    if (response.status.isSuccess()) {
        val resp = KimiResponse(
            code = response.status.value,
            message = response.status.description,
            data = response.body<ShowCaseContent>()
        )
        resp
    } else if (response.status.value == 400 || response.status.value == 401) {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
        // If decoding this error body throws, the outer catch turns it into the code -1 result.
        val responseData: ErrorResponse = response.body()
        KimiResponse(
            code = response.status.value,
            message = responseData.message,
            data = null,
            errorResponse = responseData
        )
    } else {
        KimiResponse<ShowCaseContent>(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
} catch (e: Throwable){
    e.printStackTrace()
    KimiResponse<ShowCaseContent>(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
    )
}
