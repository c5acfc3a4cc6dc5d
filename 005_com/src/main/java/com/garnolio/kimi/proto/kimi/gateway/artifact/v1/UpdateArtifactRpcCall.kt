/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and wraps the reply in a
 * KimiResponse carrying an UpdateArtifactResponse. A single request builder gets the host's API
 * base URL plus path, the query parameters, the headers, and an optional JSON body and timeout.
 * After the call, a non-blank region header is stored in KimiDataCenter. A 2xx body is then
 * decoded as the response type, and any other status is decoded as ErrorResponseV2.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.request.setBody
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend inline fun updateArtifactRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<UpdateArtifactResponse> {
    try {
        val clients = KimiNet2.kimiKtor
        val urlBuilder = StringBuilder().append(KimiNet2.apiBaseUrl(host)).append(path)
        val httpRequestBuilder = HttpRequestBuilder()
        httpRequestBuilder.apply {
            url(urlBuilder.toString())
            this.method = httpMethod
            url {
                // These are appended as already encoded, so they add to any query already in path
                // rather than replacing it.
                this.encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // Ready-built OutgoingContent is sent as it is. Any other object is set as Any,
                // leaving its serialization to the client's configuration.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody<Any>(body)
                }
            }
            // A value of zero or less adds no per-request limit, so the client's configured
            // timeout applies.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                }
            }
        }
        val statement = HttpStatement(httpRequestBuilder, clients)
        val httpResponse = statement.execute()
        // The server may report the user's region on any response
        val latestUserRegion = httpResponse.headers["x-user-region"]
        if (!latestUserRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(latestUserRegion)
        }
        if (httpResponse.status.isSuccess()) {
            val statusCode = httpResponse.status.value
            val message = httpResponse.status.description
            val typeInfo = typeInfo<UpdateArtifactResponse>()
            // The cast expects a non-null body of this type. A null or mismatched body throws and
            // ends in the catch below, giving status -1.
            val body = httpResponse.call.bodyNullable(typeInfo) as UpdateArtifactResponse
            return KimiResponse(statusCode, message, body)
        }
        if (httpResponse.status.isSuccess().not()) {
            Log.e("KimiNet2") {
                httpResponse.toString()
            }
            val typeInfo = typeInfo<ErrorResponseV2>()
            val errorResponse = httpResponse.call.bodyNullable(typeInfo) as ErrorResponseV2
            Log.e("KimiNet2") {
                errorResponse.toString()
            }
            // The HTTP status code is kept, but the message comes from the server's error body,
            // with no data and errorV2 set.
            return KimiResponse(httpResponse.status.value, errorResponse.message, null, errorV2 = errorResponse)
        }
        return KimiResponse(-1, "网络连接错误，请稍后重试")
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试")
    }
}
