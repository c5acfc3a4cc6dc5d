/*
 * Sends one chat-share HTTP request through the shared Ktor client and wraps the outcome in a
 * KimiResponse. The URL is the host's base URL plus the path, with query parameters appended,
 * headers from KimiNet2.addHeader and any non-null body sent as JSON. A non-blank x-user-region
 * response header goes to KimiDataCenter before the status is checked. Success statuses decode
 * GetChatShareResponse, other statuses decode ErrorResponseV2 and carry its message, and anything
 * thrown yields code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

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
import io.ktor.util.reflect.typeInfo

suspend fun getChatShareRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetChatShareResponse> {
    return try {
        val ktorClient = KimiNet2.kimiKtor
        val url = "${KimiNet2.apiBaseUrl(host)}${path}"
        val result = ktorClient.request {
            this.url(url)
            this.method = httpMethod
            url {
                // Values go into encodedParameters as given, so callers must pass query values
                // that are already encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            body?.let { requestParam ->
                this.contentType(ContentType.Application.Json)
                setBody(requestParam)
            }
            // A timeout of zero or below skips this block and leaves the client's own settings;
            // 5000 sets all three limits to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // A missing header becomes "", so one blank check covers both absence and whitespace-only
        // values.
        val region = result.headers["x-user-region"] ?: ""
        if (region.isNotBlank()) {
            com.garnolio.kimichat.data.KimiDataCenter.updateUserRegion(region)
        }
        if (result.status.isSuccess()) {
            KimiResponse<GetChatShareResponse>(
                code = result.status.value,
                message = result.status.description,
                data = (result.call.bodyNullable(typeInfo<GetChatShareResponse>())) as GetChatShareResponse
            )
        } else {
            if (result.status.isSuccess()) {
                KimiResponse<GetChatShareResponse>(
                    code = -1,
                    message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                )
            } else {
                Log.e("KimiNet2") {
                    "onResponse: ${result.status.value}, errorBody : $result"
                }
                // A body that cannot be read as ErrorResponseV2 also throws here and ends in the
                // catch.
                val errorBody = result.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
                Log.e("KimiNet2") {
                    "onResponse body: $errorBody"
                }
                KimiResponse<GetChatShareResponse>(
                    code = result.status.value,
                    message = errorBody.message,
                    errorV2 = errorBody
                )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Any throwable inside the try lands here, so code -1 separates local failures from real
        // HTTP status codes.
        KimiResponse<GetChatShareResponse>(
            code = -1,
            message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
        )
    }
}
