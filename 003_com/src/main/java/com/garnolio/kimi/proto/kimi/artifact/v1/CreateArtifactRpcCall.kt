/*
 * Sends one request to the artifact-creation endpoint through the shared Ktor client and turns
 * every outcome into a KimiResponse instead of throwing. A request builder gets the base URL and
 * path, the method, the query block, the headers, an optional JSON body and an optional timeout.
 * The response status then picks the result: decoded data, a decoded ErrorResponse, or code -1
 * with a fixed message. Any throwable while sending or decoding also gives code -1.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.kimi.artifact.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

internal suspend fun createArtifactRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    withCommonHeader: Boolean,
    headers: StringValues,
    requestBody: Any?,
    timeout: Long,
    queries: Parameters
): KimiResponse<CreateArtifactResponse> {
    val httpResponse: HttpResponse = try {
        val client = KimiNet2.kimiKtor
        val url: String = "${KimiNet2.apiBaseUrl(host)}${path}"
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url(url)
            method = httpMethod
            // This call must come after url(url) so the query block edits the URL already parsed
            // from the string and is not replaced by it.
            url(
                CreateArtifactUrlBlock(
                    queries
                )
            )
            headers(
                KimiNet2.addHeader(
                    withCommonHeader,
                    headers
                )
            )
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as it is, with no type info. Any other object is tagged
                // as Any so the client's serializer encodes it.
                if (requestBody is OutgoingContent)
                {
                    setBody(requestBody)
                    bodyType = null
                } else {
                    setBody(requestBody)
                    bodyType = typeInfo<Any>()
                }
            }
            // A timeout of zero or less skips this block, so the client's own timeout settings
            // apply.
            if (timeout > 0) {
                timeout(CreateArtifactTimeoutBlock(timeout))
            }
        }
        val statusResponse = HttpStatement(httpRequestBuilder, client)
        statusResponse.execute()
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
    try {
        // A 2xx body is decoded as CreateArtifactResponse. A null body fails the cast, which the
        // catch below turns into -1.
        return if (httpResponse.status.isSuccess()) {
            KimiResponse(
                code = httpResponse.status.value,
                message = httpResponse.status.description,
                data = (httpResponse.call.bodyNullable(typeInfo<CreateArtifactResponse>())) as CreateArtifactResponse
            )
        } else if (httpResponse.status.value == 400 || httpResponse.status.value == 401) {
            Log.e(
                "KimiNet2"
            ) { "onResponse: " +  httpResponse.status.value + ", errorBody : " + httpResponse }
            val errorBody = (httpResponse.call.bodyNullable(typeInfo<ErrorResponse>())) as ErrorResponse
            KimiResponse(
                code = httpResponse.status.value,
                message = errorBody.message,
                data = null,
                errorResponse = errorBody
            )
        } else {
            KimiResponse( code = -1,
                message = "网络连接错误，请稍后重试",
                data = null)
        }
    } catch (e: Throwable) {
        // Decoding or cast failures from any branch end here.
        e.printStackTrace()
        return KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
}
