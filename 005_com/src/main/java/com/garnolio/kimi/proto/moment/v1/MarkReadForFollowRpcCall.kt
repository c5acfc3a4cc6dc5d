/*
 * Sends one request for the mark-read-for-follow RPC through the shared Ktor client and wraps the
 * outcome in a KimiResponse. The URL is built from the host's base address, the path and the query
 * parameters, then headers, an optional JSON body and a timeout are added before executing. Any
 * user region header is passed to KimiDataCenter before the status is checked. A 2xx status
 * decodes MarkReadForFollowResponse; any other status decodes and logs ErrorResponseV2.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun markReadForFollowRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<MarkReadForFollowResponse> {
    try {
        val httpClient = KimiNet2.kimiKtor
        val httpResponse = httpClient.prepareRequest {
            url("${KimiNet2.apiBaseUrl(host)}$path")
            this.method = httpMethod
            url {
                // The query parameters are appended to the URL already parsed from the path, so a
                // key present in both ends up with two values.
                parameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // With a null body, no content and no JSON content type are set.
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    // Anything that is not already OutgoingContent is handed to the client's
                    // serializer as Any.
                    setBody(body, typeInfo<Any>())
                }
            }
            // A timeout of zero or less leaves the client's default request timeout in place.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }.execute()
        // This runs for error statuses as well as successes, because it comes before the status
        // check.
        val userRegion = httpResponse.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        if (httpResponse.status.isSuccess()) {
            val code = httpResponse.status.value
            val description = httpResponse.status.description
            val responseBody = httpResponse.call.body<MarkReadForFollowResponse>()
            return KimiResponse(code, description, responseBody)
        } else if (!httpResponse.status.isSuccess()) {
            Log.e("KimiNet2") {
                """请求状态异常:
uri: ${httpResponse.request.url}
method: ${httpResponse.request.method}
request_headers: ${httpResponse.request.headers.entries().associate { it.key to it.value.first() }}
response_headers: ${httpResponse.headers.entries().associate { it.key to it.value.first() }}
status: ${httpResponse.status}
"""
            }
            // If the error body can't be decoded as ErrorResponseV2, the exception falls through
            // to the catch and gives -1.
            val errorResponseBody = httpResponse.call.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                """请求异常返回: ${httpResponse.status.value}
code: ${errorResponseBody.code}
message: ${errorResponseBody.message}
detail: ${errorResponseBody.details}
"""
            }
            // The data is null, and errorV2 keeps the whole decoded error for callers.
            return KimiResponse(httpResponse.status.value, errorResponseBody.message, null, errorV2 = errorResponseBody)
        }
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
