/*
 * Builds one Ktor request against the base URL that KimiNet2 gives for the host and turns the
 * reply into a KimiResponse. Before the status is checked, a non-blank x-user-region header is
 * stored through KimiDataCenter. A success status decodes the body as AppendMuteReasonsResponse.
 * Any other status decodes an ErrorResponseV2 and passes on its message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.plugins.timeout
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends one request and wraps every outcome in a KimiResponse; it throws only on cancellation, and failures
 * come back with code -1 or the HTTP status.
 */
suspend fun appendMuteReasonsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<AppendMuteReasonsResponse> {
    return try {
        val response = KimiNet2.kimiKtor.request {
            // No separator is added between the base URL and the path, so the path must bring its
            // own.
            url("${KimiNet2.apiBaseUrl(host)}$path")
            method = httpMethod

            // The parameters go in as already encoded and are not escaped again.
            url{
                encodedParameters.appendAll(queryParams)
            }

            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The JSON content type is set only when there is a body, so a null body sends
            // neither.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // A zero or negative value keeps the client's own timeouts. A value such as 5000 sets
            // 5000 ms for the request, the connect and socket inactivity alike.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // Update the user region from the response header
        response.headers["x-user-region"]?.ifBlank{ null }?.let {region ->
            KimiDataCenter.updateUserRegion(region)
        }

        // The code and message come from the status, such as 200 and "OK", and the body is decoded
        // into the declared return type.
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body()
            )
        } else if (response.status.isSuccess()) {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        } else {
            // 如果服务器返回了错误信息
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the error body cannot be decoded as ErrorResponseV2, the exception goes to the
            // catch and the HTTP status is replaced by -1.
            val errorBodyV2: ErrorResponseV2 = response.body()
            Log.e("KimiNet2") { "onResponse body: $errorBodyV2" }
            KimiResponse(
                code = response.status.value,
                message = errorBodyV2.message,
                data = null,
                errorV2 = errorBodyV2
            )
        }

    } catch (t: Throwable) {
        // Cancellation is rethrown; any other Throwable, including a failed body parse, becomes
        // code -1 with the generic network message.
        if (t is CancellationException) throw t
        t.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
