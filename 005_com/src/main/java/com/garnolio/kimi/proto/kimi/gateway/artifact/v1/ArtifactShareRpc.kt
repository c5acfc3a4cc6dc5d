/*
 * Sends one HTTP request on KimiNet2's shared Ktor client and turns the outcome into a
 * KimiResponse of GetArtifactShareResponse. A non-blank x-user-region header is passed to
 * KimiDataCenter before the status is checked. A success status decodes the body, a failure status
 * decodes an ErrorResponseV2 into the message and errorV2, and any throw yields -1.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun artifactShareRpc(
    target: Host,
    path: String,
    method: HttpMethod,
    withCommonHeaders: Boolean,
    headers: StringValues,
    data: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetArtifactShareResponse> {
    return try {
        // The path is appended to the target's base URL with no separator added.
        val (client, url) = KimiNet2.kimiKtor to "${KimiNet2.apiBaseUrl(target)}$path"

        val httpResponse = client.prepareRequest(url) {
            this.method = method
            // The parameters are appended as already encoded, so their values are not escaped
            // again.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(withCommonHeaders, headers))

            // The JSON content type and the body are set only when data is non-null.
            if (data != null) {
                contentType(ContentType.Application.Json)
                setBody(data)
            }

            // Zero or negative keeps the client defaults, while a value of 5000 sets the request,
            // connect and socket limits each to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute()

        // The header is read on every response, error statuses included.
        val region = httpResponse.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }

        if (httpResponse.status.isSuccess()) {
            KimiResponse(
                httpResponse.status.value,
                httpResponse.status.description,
                httpResponse.call.body<GetArtifactShareResponse>()
            )
        } else {
            if (httpResponse.status.isSuccess()) {
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            } else {
                Log.e("KimiNet2") {
                    "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse"
                }
                // A body that fails to decode as ErrorResponseV2 throws and ends in the catch
                // below.
                val body = httpResponse.call.body<ErrorResponseV2>()
                Log.e("KimiNet2") {
                    "onResponse body: $body"
                }
                KimiResponse(
                    httpResponse.status.value,
                    body.message,
                    null,
                    errorV2 = body
                )
            }
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
        // Connection, timeout and decoding failures all land here as code -1 with null data.
        KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
}
