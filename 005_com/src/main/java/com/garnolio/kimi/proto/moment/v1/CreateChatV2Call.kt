/*
 * Sends one HTTP request through the shared Ktor client, built from the host, path, method,
 * headers, optional JSON body, timeout and query parameters given to the constructor, and turns
 * the reply into a KimiResponse. Any non-blank x-user-region header is passed to KimiDataCenter
 * before the status is checked. A success status decodes the body as CreateChatV2Response, and any
 * other status decodes ErrorResponseV2 and keeps its message. Anything thrown, including a failed
 * decode, gives code -1 with a fixed message and null data.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

@Suppress("unused")
class CreateChatV2Call (
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {

    @Suppress("detekt.TooGenericExceptionCaught")
    suspend fun execute(): KimiResponse<CreateChatV2Response> {
        try {
            return KimiNet2.kimiKtor.request {
                // The base URL and path are joined by plain concatenation with no separator added,
                // so the two must fit together exactly as given.
                url(KimiNet2.apiBaseUrl(host) + path)
                method = httpMethod
                // Parameters are appended as already encoded and are not escaped again, so callers
                // must pass encoded names and values.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The qualifier is needed because a bare body here would mean the request
                // builder's own property; a null body sends neither content nor a JSON content
                // type.
                this@CreateChatV2Call.body?.let {
                    contentType(ContentType.Application.Json)
                    this.setBody(it)
                }
                // Zero or less keeps the client defaults; 5000 would set all three limits to 5000
                // ms.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }.run {
                // This is read for every reply, error or not.
                val userRegion = this.headers.get("x-user-region")
                if (!userRegion.isNullOrBlank()) {
                    KimiDataCenter.updateUserRegion(userRegion)
                }
                return if (this.status.isSuccess()) {
                    // Code and message come straight from the HTTP status, for example 200 and its
                    // reason phrase.
                    KimiResponse(
                        code = this.status.value,
                        message = this.status.description,
                        data = this.body<CreateChatV2Response>(),
                    )
                } else {
                    if (this.status.isSuccess()) {
                        return KimiResponse(
                            code = -1,
                            message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                            data = null,
                        )
                    }
                    Log.e("KimiNet2") { "onResponse: ${this.status.value}, errorBody : $this" }
                    // If the error body is not in this shape, the exception lands in the catch
                    // below and yields code -1.
                    val errorResponse = this.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $errorResponse" }
                    KimiResponse(
                        code = this.status.value,
                        message = errorResponse.message,
                        data = null,
                        errorV2 = errorResponse,
                    )
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // -1 lies outside HTTP status values, so callers can tell a transport or decoding
            // failure from a server reply.
            return KimiResponse(
                code = -1,
                message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                data = null,
            )
        }
    }
}
