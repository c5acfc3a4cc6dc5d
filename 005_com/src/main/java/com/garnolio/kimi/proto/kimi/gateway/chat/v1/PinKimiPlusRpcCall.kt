/*
 * Sends one HTTP request through KimiNet2's shared Ktor client and turns every outcome into a
 * KimiResponse<Unit> instead of throwing. The URL is the host's base URL plus the path, with query
 * parameters, headers, an optional JSON body and optional timeouts added. Any x-user-region header
 * is stored in KimiDataCenter before the status is mapped. Success returns the status code and
 * description, an error status decodes an ErrorResponseV2, and any thrown exception becomes code
 * -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun pinKimiPlusRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Unit> {
    return try {
        val response: HttpResponse = KimiNet2.kimiKtor
            .request("${KimiNet2.apiBaseUrl(host)}$path") {
            method = httpMethod
            url {
                // Values go into encodedParameters, so Ktor adds them to the URL without
                // percent-encoding them again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content and no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // Zero or negative keeps the client's default timeouts; 5000 sets the request, connect
            // and socket limits to 5000 ms each.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // Handle user region
        val userRegion: String? = response.headers["x-user-region"]
        // This runs before the status check, so error responses also update the region; an absent
        // or blank header leaves the stored value unchanged.
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        // Map the HTTP status to a KimiResponse
        if (response.status.isSuccess()) {
            KimiResponse<Unit>(
                code = response.status.value,
                message = response.status.description,
                data = response.body<Unit>()
            )
        } else {
            if (response.status.isSuccess()) {
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            } else {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // If the error body cannot be decoded as ErrorResponseV2, the exception goes to
                // the catch below and the result has code -1.
                val errorResponse: ErrorResponseV2 = response.body()
                Log.e("KimiNet2") { "onResponse body: $errorResponse" }
                KimiResponse<Unit>(
                    code = response.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorV2 = errorResponse
                )
            }
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
        // Connection failures, timeouts and decoding errors all end here with code -1, the fixed
        // network-error message and null data.
        KimiResponse<Unit>(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
