/*
 * Sends one HTTP request to the API base URL for the given host and turns the reply into a
 * KimiResponse of GetMomentResponse. It builds the request from the query parameters, the merged
 * headers, an optional JSON body and an optional timeout, then executes it. It records a non-blank
 * x-user-region header. It then decodes either the success body or an ErrorResponseV2. Any thrown
 * error becomes code -1 with a fixed message and no data.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun getMomentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetMomentResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host)

        val statement =
            client.prepareRequest("$url$path") {
                method = httpMethod

                // Parameters are appended to the encoded parameter list, so callers must pass
                // values that are already URL-encoded.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))

                // The JSON content type is set only when a body exists, so a null body sends
                // neither a body nor a content type.
                body?.let {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

                // A timeout of zero or less skips this block and keeps the client's own settings;
                // for example, 5000 sets the request, connect and socket limits to 5000 ms each.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }

        val resp = statement.execute()

        // The region header is read on every reply, successful or not, before the status is
        // checked.
        resp.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }

        return when {
            resp.status.isSuccess() -> {
                val success = resp.body<GetMomentResponse>()
                KimiResponse(resp.status.value, resp.status.description, success)
            }
            // For any other status, the body is decoded as ErrorResponseV2 and its message is
            // used; if that decode throws, the catch below returns -1.
            !resp.status.isSuccess() -> {
                Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                val error = resp.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $error" }
                KimiResponse(resp.status.value, error.message, null, errorV2 = error)
            }
            else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Network failures, timeouts and body decoding errors all end here.
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
