/*
 * Posts call feedback and wraps the reply in a KimiResponse holding a BaseResponse. The request is
 * built from the host's base URL plus the path, the method, the query values and the headers, with
 * an optional JSON body, and is then run on the shared KimiNet2 client. A 2xx reply is parsed as
 * BaseResponse. A 400 or 401 reply is parsed as ErrorResponse, and its message is returned. Other
 * statuses and any thrown error collapse into code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.feedback.model.CallFeedback

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun apiPostCallFeedback(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<BaseResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val urlStr = KimiNet2.apiBaseUrl(host) + path

        val requestBuilder = HttpRequestBuilder().apply {
            url(urlStr)
            method = httpMethod
            // encodedParameters takes the values as they are, so they must already be URL-encoded.
            url { encodedParameters.appendAll(queryParams) }

            headers {
                if (useCommonHeader) {
                    // Common headers go first, and headerMap values are appended after them rather
                    // than overriding them.
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }

            // A null body skips both the body and the JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                if (it is OutgoingContent) {
                    setBody(it)
                } else {
                    // Any body that is not already OutgoingContent is handed to the serializer
                    // declared as CallFeedback.Req.
                    setBody(it, typeInfo<CallFeedback.Req>())
                }
            }
        }
        val statement = HttpStatement(requestBuilder, client)

        val response: HttpResponse = statement.execute()
        if (response.status.isSuccess()) {
            val data = response.call.bodyNullable(typeInfo<BaseResponse>())
                .let { it as BaseResponse }
            return KimiResponse(
                response.status.value,
                response.status.description,
                data
            )
        } else {
            if (response.status.value == 400 || response.status.value == 401) {
                // This logs the response object's string form, not the error body.
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val data = response.call.bodyNullable(typeInfo<ErrorResponse>())
                    .let { it as ErrorResponse }
                return KimiResponse(
                    response.status.value,
                    data.message,
                    null,
                    data
                )
            }
            // 返回一个默认的错误响应
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Any failure, including parsing, ends here and becomes the same -1 response.
        e.printStackTrace()
        // 返回一个默认的错误响应
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
