/*
 * Sends one HTTP request to the API base URL for the host plus the path and turns the outcome into
 * a KimiResponse of BatchGetArtifactsInMessagesResponse. Query parameters, headers, an optional
 * JSON body and an optional timeout are set in the request builder. Success statuses parse the
 * body into the response type, and 400 or 401 parse an ErrorResponse. Other statuses and any
 * thrown error give code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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

suspend inline fun batchGetArtifactsInMessagesRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any? = null,
    timeout: Long = 0,
    queryParams: Parameters,
): KimiResponse<BatchGetArtifactsInMessagesResponse> {
    try {
        val url = KimiNet2.apiBaseUrl(host) + path
        val rsp = KimiNet2.kimiKtor.request(url) {
            method = httpMethod
            url {
                // Parameters are appended to the encoded set, so Ktor treats their values as
                // already encoded and does not encode them again.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The JSON content type is set only when there is a body, so bodiless calls send no
            // content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // The default 0, or any negative value, keeps the client's timeouts; a value of 5000
            // gives 5000 ms to the request, connect and socket timeouts alike.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        // isSuccess accepts statuses 200 to 299.
        return if (rsp.status.isSuccess()) {
            KimiResponse(
                code = rsp.status.value,
                message = rsp.status.description,
                data = rsp.body<BatchGetArtifactsInMessagesResponse>()
            )
        } else if (rsp.status.value == 400 || rsp.status.value == 401) {
            // These statuses carry an ErrorResponse body with the server message
            Log.e("KimiNet2", msg = {
                "onResponse: ${rsp.status.value}, errorBody : $rsp"
            })
            // If the body does not parse as an ErrorResponse, the exception goes to the catch
            // below, and the call returns -1.
            val errorBody = rsp.body<ErrorResponse>()
            KimiResponse<BatchGetArtifactsInMessagesResponse>(
                code = rsp.status.value,
                message = errorBody.message,
                data = null,
                errorResponse = errorBody
            )
        } else {
            // Statuses such as 404 or 500 lose their real code here and are reported as -1.
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null
            )
        }
    } catch (t: Throwable) {
        // Failures in sending, reading or parsing all end here.
        t.printStackTrace()
        return KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }

}
