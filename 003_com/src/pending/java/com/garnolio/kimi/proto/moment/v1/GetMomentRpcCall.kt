/*
 * Sends one HTTP call for a moment and wraps the outcome in a KimiResponse instead of throwing. It
 * joins the host's API base URL with the path, appends the query parameters as already encoded,
 * and adds headers built by KimiNet2.addHeader. A JSON body is set only when body is non-null. A
 * positive timeout sets the request, connect and socket limits alike, while zero or a negative
 * value leaves the client's own settings. Success statuses are parsed as GetMomentResponse and 400
 * or 401 as ErrorResponse, while every other status or thrown error becomes code -1 with a fixed
 * message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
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
    queryParams: Parameters
): KimiResponse<GetMomentResponse> {
    try {
        val response: HttpResponse
        val client = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        // The two branches differ only in the JSON content type and body, so a null body sends no
        // body at all.
        val httpStatement = if (body == null) {
            client.prepareRequest(url) {
                method = httpMethod
                url {
                    this.encodedParameters.appendAll(queryParams)
                }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }
        } else {
            client.prepareRequest(url) {
                method = httpMethod
                url {
                    this.encodedParameters.appendAll(queryParams)
                }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                contentType(ContentType.Application.Json)
                setBody(body)
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }
        }
        response = httpStatement.execute()
        return if (response.status.isSuccess()) {
            KimiResponse(response.status.value, response.status.description, response.body<GetMomentResponse>())
        } else if (response.status.value == 400 || response.status.value == 401) {
            //400表示请求错误，401表示用户信息失效
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this error body cannot be parsed as ErrorResponse, the catch below turns the call
            // into the generic -1 result.
            val errorBody = response.body<ErrorResponse>()
            KimiResponse(response.status.value, errorBody.message, null, errorBody)
        } else {
            // Other statuses, such as 404 or 500, lose their real code here and report -1 just
            // like a network failure.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }

    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
