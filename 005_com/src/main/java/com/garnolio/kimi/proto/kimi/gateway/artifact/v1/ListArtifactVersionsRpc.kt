/*
 * Performs one HTTP call to the gateway and wraps the outcome in a KimiResponse carrying a
 * ListArtifactVersionsResponse. It builds the request from the host's base URL plus path, then
 * adds query parameters, headers from KimiNet2.addHeader, an optional JSON body and optional
 * timeouts. It runs the request on the shared KimiNet2 client and records any x-user-region
 * header. It then decodes either the success type or ErrorResponseV2. Anything thrown inside the
 * try turns into code -1 with a fixed message.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

suspend fun listArtifactVersionsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean = true,
    headerMapOrigin: StringValues? = null,
    body: Any? = null,
    timeoutMillis: Long,
    queryParams: Parameters = Parameters.Empty,
): KimiResponse<ListArtifactVersionsResponse> {
    try {
        val client = KimiNet2.kimiKtor
        // The path is appended to the base URL as is, with no separator added between them.
        val fullUrl = "${KimiNet2.apiBaseUrl(host)}$path"
        val request = HttpRequestBuilder().apply {
            url(fullUrl)
            this.method = httpMethod
            url {
                // These are appended as already-encoded parameters, so the caller must
                // percent-encode the values.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMapOrigin))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent unchanged with no type info; any other object is tagged
                // with type Any, not its own class.
                if (body is OutgoingContent) {
                    this.body = body
                    bodyType = null
                } else {
                    this.body = body
                    bodyType = TypeInfo(Any::class, runCatching { typeOf<Any>() }.getOrNull())
                }

            }
            // Zero or negative skips the block and leaves the client defaults in place; 5000 sets
            // the total, connect and socket limits each to 5000 ms.
            if (timeoutMillis > 0) {
                timeout {
                    // 一个 HTTP 请求从开始到结束执行的总超时时间（包括连接、发送请求、接收响应、处理结果等所有步骤）
                    requestTimeoutMillis = timeoutMillis
                    // 建立网络连接的超时时间（连接服务器的时间）
                    connectTimeoutMillis = timeoutMillis
                    // Socket 读写操作的超时时间（发送请求和接收响应数据时的等待时间）
                    socketTimeoutMillis = timeoutMillis
                }
            }
        }
        val response: HttpResponse = HttpStatement(request,client).execute()
        //handle region
        response.headers["x-user-region"]?.let { region ->
            if (region.isNotBlank()) {
                // This runs for both success and error statuses because it comes before the status
                // check; blank values are ignored.
                KimiDataCenter.updateUserRegion(region)
            }
        }

        if (response.status.isSuccess()) {
            // The code and message come from the HTTP status line, while the data is the decoded
            // body.
            val reqResult = response.call.bodyNullable(
                TypeInfo(ListArtifactVersionsResponse::class,runCatching { typeOf<ListArtifactVersionsResponse>() }.getOrNull())  ) as ListArtifactVersionsResponse
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                `data` = reqResult,
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2"){
                "onResponse: ${response.status.value}, errorBody : ${response}"
            }
            // The server's error message replaces the status description, and the whole decoded
            // object is kept in errorV2.
            val errorResult = response.call.bodyNullable(
                TypeInfo(ErrorResponseV2::class,runCatching { typeOf<ErrorResponseV2>() }.getOrNull())  ) as ErrorResponseV2
            errorResult.let {
                Log.e("KimiNet2"){
                    "onResponse body: $it"
                }
            }
            return KimiResponse(
                code = response.status.value,
                message = errorResult.message,
                `data` = null,
                errorV2 = errorResult
            )
        } else {
            return KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                `data` = null,
            )
        }

    } catch (e: Throwable) {
        e.printStackTrace()
        // Failures in building the request, in the network, or in decoding a body all end here
        // with the same result.
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            `data` = null,
        )
    }
}
