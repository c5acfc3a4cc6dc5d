/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and turns its outcome into a
 * KimiResponse<Unit>. A 2xx response yields its status code, description and decoded body. Any
 * other status yields the server's ErrorResponseV2 message. A thrown exception yields code -1 with
 * a fixed message. A non-blank x-user-region header is passed to KimiDataCenter before the status
 * is checked.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private suspend fun unpinKimiPlusRpc(
    host: Host,
    path: String,
    headers: StringValues,
    useCommonHeader: Boolean,
    queryParams: Parameters,
    timeout: Long,
    data: Any?,
    method: HttpMethod,
): KimiResponse<Unit> {
    return try {
        val resp = KimiNet2.kimiKtor
            .request(KimiNet2.apiBaseUrl(host) + path) {
                this.method = method
                url {
                    // appendAll adds these to any parameters already on the URL rather than
                    // replacing them.
                    parameters.appendAll(queryParams)
                }
                headers(KimiNet2.addHeader(useCommonHeader, headers))

                // With null data the request carries neither a body nor a JSON content type.
                data?.let {
                    contentType(ContentType.Application.Json)
                    setBody(it)
                }

                // A zero or negative timeout leaves the client's default request timeout in place.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                    }
                }
            }

        // The server reports the user's region on every response
        resp.headers["x-user-region"].let { region ->
            if (!region.isNullOrBlank()) {
                KimiDataCenter.updateUserRegion(region)
            }
        }

        if (resp.status.isSuccess()) {
            val response = KimiResponse<Unit>(
                resp.status.value,
                resp.status.description,
                resp.body()
            )
            return response
        }

        if (resp.status.isSuccess()) {
            return KimiResponse<Unit>(-1, "网络连接错误，请稍后重试", null)
        }

        Log.e("KimiNet2") {
            "request failed: ${resp.status}"
        }
        // If the error body is not valid ErrorResponseV2 JSON, decoding throws and the catch below
        // returns code -1.
        val errorResp = resp.body<ErrorResponseV2>()

        Log.e("KimiNet2") {
            "error response: ${errorResp.message}"
        }

        KimiResponse<Unit>(resp.status.value, errorResp.message, null, errorV2 = errorResp)
    } catch (e: Throwable) {
        // Any exception from connecting, timing out or decoding either body ends here instead of
        // reaching the caller.
        e.printStackTrace()
        KimiResponse<Unit>(-1, "网络连接错误，请稍后重试", null)
    }
}
