/*
 * Sends one HTTP request to a host's API base URL plus a path and turns the reply into a
 * KimiResponse of GetArtifactResponse. The request is built from the caller's method, headers,
 * optional JSON body, query parameters and optional timeout, then run on the shared KimiNet2 Ktor
 * client. Success, a 400 or 401 error body, and every other outcome map to three result shapes,
 * and the whole body is inside a try, so failures come back as a result rather than an exception.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend internal fun getArtifactRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetArtifactResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder().apply {
            url(url)
            this.method = httpMethod
            // Runs after url(url), so the query parameters are added to the base URL plus path.
            url { builder -> ArtifactServiceGetArtifactRpcCallUrl(queryParams).invoke(this, builder) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as is; any other object goes to setBody with Any as its
                // type info.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body, typeInfo<Any>())
                }
            }
            // For example, 5000 sets all per-request limits to 5000 ms, while 0 or a negative
            // value keeps the client defaults.
            if (timeout > 0) {
                timeout { ArtifactServiceGetArtifactRpcCallTimeout(timeout).invoke(this) }
            }
        }
        val statement = HttpStatement(builder, client)
        val response = statement.execute()

        if (response.status.isSuccess()) {
            val result = response.body<GetArtifactResponse>()
            KimiResponse(response.status.value, response.status.description, result)
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2", msg = { ArtifactServiceGetArtifactRpcCallErrorLog(response).invoke() })
            val errorResponse = response.body<ErrorResponse>()
            KimiResponse(response.status.value, errorResponse.message, errorResponse = errorResponse)
        } else {
            // Status -1 with a fixed message and no body marks a generic failure, the same shape
            // the catch returns.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
