/*
 * Performs one HTTP call with the shared Ktor client and wraps the result in a KimiResponse for
 * GetGoodsByGroupIDResponse. The URL is the host's base URL plus the path. Headers come from
 * KimiNet2.addHeader. A non-blank x-user-region header is stored before the status is checked. A
 * success status decodes the typed body, a failing status decodes ErrorResponseV2, and a thrown
 * error gives code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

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

/**
 * http client 请求调用
 */
suspend fun getGoodsByGroupIDRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams : Parameters,
): KimiResponse<GetGoodsByGroupIDResponse> {
    try {
        val httpClient = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host).plus(path)

        val responseSync: HttpResponse = httpClient.request(url) {
            this.method = httpMethod
            // Values go into encodedParameters, so they are treated as already URL-encoded and are
            // not escaped again here.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type and the body are set only for a non-null body; a null body
            // sends neither.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // A zero or negative timeout leaves the client's defaults in place. A value of 5000,
            // for example, sets the request, connect and socket limits to 5000 ms each.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // This runs before the status check, so the region is also stored from failed responses;
        // an absent or blank header leaves the stored region unchanged.
        fun updateGroup(response: HttpResponse) {
            response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        updateGroup(responseSync)
        if (responseSync.status.isSuccess()) {
            return KimiResponse(
                code = responseSync.status.value,
                message = responseSync.status.description,
                data = responseSync.body<GetGoodsByGroupIDResponse>() )
        } else if (!responseSync.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${responseSync.status.value}, errorBody : $responseSync" }
            // If the error body cannot be decoded as ErrorResponseV2, the exception reaches the
            // catch, and the caller gets -1 instead of the HTTP status.
            val errBody = responseSync.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errBody" }
            return KimiResponse(
                code = responseSync.status.value,
                message = errBody.message,
                data = null,
                errorV2 = errBody )
        }
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    } catch (e: Throwable) {
        // Any Throwable from sending the request or decoding the body becomes code -1, the fixed
        // network-error message and null data.
        e.printStackTrace()
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
