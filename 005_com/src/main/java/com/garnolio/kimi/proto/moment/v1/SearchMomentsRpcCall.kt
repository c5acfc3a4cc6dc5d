/*
 * Sends one search request through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse of SearchMomentsResponse. The request is built from the host's base URL plus path,
 * the query parameters, the headers, an optional JSON body and optional timeouts. Any region
 * header in the reply goes to KimiDataCenter before the status is checked. Success parses the body
 * as the response data, an error status parses it as ErrorResponseV2, and any thrown failure
 * becomes code -1.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

suspend fun searchMomentsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    requestBody: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<SearchMomentsResponse> {
    try {
        val respA = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                // These values go into encodedParameters, so they are placed in the URL without
                // being encoded again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                when (requestBody) {
                    is OutgoingContent -> this.setBody(requestBody)
                    else -> this.setBody(requestBody)
                }
            }
            // A timeout of zero or less keeps the client's defaults. A positive value such as 5000
            // sets a 5000 ms limit on the request, the connection and the socket alike.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // The server may report the user's region in a response header
        respA.headers["x-user-region"]?.let {
            // Blank values are ignored. Error statuses also update the region, because this runs
            // before the status check.
            if (it.isNotBlank()) KimiDataCenter.updateUserRegion(it)
        }
        return if (respA.status.isSuccess()) {
            val respBody: SearchMomentsResponse = respA.body()
            KimiResponse(
                code = respA.status.value,
                message = respA.status.description,
                data = respBody
            )
        } else {
            Log.e("KimiNet2") { "onResponse: ${respA.status.value}, errorBody : ${respA}" }
            // If this body fails to parse as ErrorResponseV2, the exception is caught below and
            // the call returns -1 instead.
            val errorBody: ErrorResponseV2 = respA.body()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            KimiResponse(
                code = respA.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Network errors, timeouts and parse errors all end here. The exception is only printed,
        // and the caller gets code -1, a fixed message and no data.
        return KimiResponse(
            -1,
            "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
            data = null
        )
    }
}
