/*
 * Sends one HTTP request through the shared Ktor client to the base URL for the given host plus
 * the path, and wraps the result in a KimiResponse. A non-blank x-user-region header is stored in
 * KimiDataCenter before the status is checked, so error responses update it too. A success status
 * parses the body as ListMuteReasonsResponse. Other statuses parse ErrorResponseV2 and pass on its
 * message. Any thrown error becomes code -1 with a fixed message and null data.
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
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listMuteReasonsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ListMuteReasonsResponse> {
    return try {
        val originHttpClient = KimiNet2.kimiKtor  // 获取网络对象
        val url = KimiNet2.apiBaseUrl(host) + path

        val statement = originHttpClient.prepareRequest {
            url(url)
            this.method = httpMethod
            // Values added to encodedParameters are not encoded again by Ktor, so callers must
            // pass them already encoded.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            // The JSON content type is set only when there is a body; a null body leaves it to the
            // headers.
            if (body != null) {
                contentType(ContentType.Application.Json)
                when (body) {
                    is OutgoingContent -> setBody(body)
                    else -> setBody(body)
                }
            }
            // A timeout of zero or less keeps the client's defaults. A value such as 5000 sets the
            // request, connect and socket limits all to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

        val response: HttpResponse = statement.execute()

        val userRegion = response.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }

        if (response.status.isSuccess()) {
            val resp = response.body<ListMuteReasonsResponse>()
            KimiResponse(response.status.value, response.status.description, resp)
        } else if (response.status.isSuccess()) {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        } else {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the error body cannot be parsed, the catch below turns the result into code -1.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $errorBody" }
            KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
