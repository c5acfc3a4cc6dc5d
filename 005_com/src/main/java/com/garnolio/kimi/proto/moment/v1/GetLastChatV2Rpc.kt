/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and turns the reply into a
 * KimiResponse holding a GetLastChatV2Response. The URL is the host's base URL plus the path, and
 * the request also carries the query parameters, headers from KimiNet2.addHeader, an optional JSON
 * body and optional timeouts. A non-blank region header on any reply is stored before the status
 * is checked. Success decodes the body, other statuses decode an ErrorResponseV2, and any thrown
 * error becomes code -1 with a fixed message.
 */
@file:OptIn(InternalAPI::class)

package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI

suspend fun getLastChatV2Rpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetLastChatV2Response> {
    return try {
        val client = KimiNet2.kimiKtor
        val baseUrl = KimiNet2.apiBaseUrl(host)
        val url = baseUrl + path
        val result = HttpRequestBuilder().let { builder ->
            builder.url(url)
            builder.method = httpMethod
            // Parameters go into the encoded list, so they are appended as given and not escaped
            // again.
            builder.url { encodedParameters.appendAll(queryParams) }

            builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            if (body != null) {
                builder.contentType(ContentType.Application.Json)
                // Prebuilt OutgoingContent is sent as it is with no type info; any other object is
                // tagged as Any for the client's serializer.
                if (body is OutgoingContent) {
                    builder.setBody(body)
                    builder.bodyType = null
                } else {
                    builder.setBody(body)
                    builder.bodyType = typeInfo<Any>()
                }
            }

            // A zero or negative timeout leaves the client's default limits in place.
            if (timeout > 0L) {
                builder.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }

            HttpStatement(builder, client).execute()
        }

        // Read before the status check, so error replies can also update the stored region.
        val viaRegion = result.headers["x-user-region"]
        if (!viaRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(viaRegion)
        }

        if (result.status.isSuccess()) {
            KimiResponse(
                code = result.status.value,
                message = result.status.description,
                data = result.body<GetLastChatV2Response>(),
            )
        } else {
            if (result.status.isSuccess()) {
                KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null,
                )
            } else {
                Log.e("KimiNet2") { "onResponse: ${result.status.value}, errorBody : $result" }
                // If this body cannot be decoded, the exception falls to the catch below and the
                // result becomes code -1.
                val errorBody = result.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $errorBody" }
                KimiResponse(
                    code = result.status.value,
                    message = errorBody.message,
                    data = null,
                    errorV2 = errorBody,
                )
            }
        }
    } catch (e: Throwable) {
        // Every failure, network or decoding, ends here and gives a null data field.
        e.printStackTrace()
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
