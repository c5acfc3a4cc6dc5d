/*
 * Sends one HTTP request for an artifact through KimiNet2's shared Ktor client and wraps the
 * outcome in a KimiResponse. The constructor fixes every request detail, and invoke applies them
 * and sends the request. A user-region response header is passed to KimiDataCenter before the
 * status is checked. A 2xx status returns the parsed GetArtifactResponse. Any other status returns
 * the parsed ErrorResponseV2 and its message, and any thrown error returns code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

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

class GetArtifactRpcCall(private val host: Host, private val path: String,
    private val httpMethod: HttpMethod, private val useCommonHeader: Boolean,
    private val headerMap: StringValues, private val body: Any?, private val timeout: Long,
    private val queryParams: Parameters) {
    suspend fun invoke(): KimiResponse<GetArtifactResponse> {
        try {
            val httpResponse = KimiNet2.kimiKtor.request {
                // The path is concatenated onto the base URL exactly as given.
                url(KimiNet2.apiBaseUrl(host) + path)
                method = httpMethod
                // These are encoded parameters, so their values must already be URL-encoded.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The qualifier is needed because a bare body here resolves to the request
                // builder's own body.
                if (this@GetArtifactRpcCall.body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(this@GetArtifactRpcCall.body)
                }
                // Zero or negative leaves the client's default timeouts in place, while 5000 sets
                // all three limits to 5000 ms.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }
            // The server may report the user's region in a response header
            val region = httpResponse.headers["x-user-region"]
            // A missing or blank header leaves the stored region unchanged.
            if (!region.isNullOrBlank()) {
                KimiDataCenter.updateUserRegion(region)
            }
            // Code carries the real HTTP status, for example 200.
            if (httpResponse.status.isSuccess()) {
                return KimiResponse(
                    code = httpResponse.status.value,
                    message = httpResponse.status.description,
                    data = httpResponse.body<GetArtifactResponse>()
                )
            }
            if (httpResponse.status.isSuccess()) {
                return KimiResponse(
                    code = -1,
                    message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                    data = null,
                )
            }
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            // If the error body cannot be parsed, the catch below returns code -1 instead.
            val errorBody = httpResponse.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            return KimiResponse(
                code = httpResponse.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody,
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            // Code -1 separates failures in sending or parsing from real HTTP status codes.
            return KimiResponse(
                code = -1,
                message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                data = null,
            )
        }
    }
}
