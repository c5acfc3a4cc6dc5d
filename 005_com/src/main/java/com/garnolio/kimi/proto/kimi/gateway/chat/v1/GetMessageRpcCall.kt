/*
 * Sends one HTTP request to the chat gateway and wraps the outcome in a KimiResponse of
 * GetMessageResponse. The URL is the host's base URL plus the path, with query parameters, headers
 * and an optional JSON body added. A non-blank region header from the response is stored before
 * the status is checked. Success bodies decode as GetMessageResponse, other statuses decode as
 * ErrorResponseV2, and any thrown error becomes code -1.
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

suspend fun getMessageRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetMessageResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val httpResponse = client.request(KimiNet2.apiBaseUrl(host).plus(path)) {
            this.method = httpMethod
            // Values go into encodedParameters, so they are appended as already encoded and are
            // not escaped again.
            this.url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no body and sets no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // Zero or negative keeps the client's default timeouts; for example, 5000 sets all
            // three limits to 5000 ms.
            if (timeout > 0) {
                this.timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // The region is updated for error statuses as well as successes.
        val userRegion = httpResponse.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        if (httpResponse.status.isSuccess()) {
            val dataBody = httpResponse.body<GetMessageResponse>()
            KimiResponse(httpResponse.status.value, httpResponse.status.description, dataBody)
        } else {
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            // If the error body is not valid ErrorResponseV2 JSON, decoding throws and the catch
            // below returns -1.
            val dataBody = httpResponse.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $dataBody" }
            KimiResponse(httpResponse.status.value, dataBody.message, null, errorV2 = dataBody)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        // Any failure in the request, the decoding or the region update ends here, with null data
        // and a fixed message.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
