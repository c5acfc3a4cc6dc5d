/*
 * Sends one HTTP request for an artifact share lookup through the shared Ktor client and turns
 * every outcome into a KimiResponse instead of throwing. The request is built from the host's base
 * URL plus path, the query parameters, the merged headers, an optional JSON body and optional
 * timeouts, then executed once. A success status decodes the body as GetArtifactByShareIDResponse,
 * and 400 or 401 decodes an ErrorResponse. Any other status, and any thrown error, yields code -1
 * with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun getArtifactByShareIdRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetArtifactByShareIDResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        val builder = HttpRequestBuilder().apply {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // Values go into encodedParameters, so they are added as given without further
                // encoding, and appendAll keeps any parameters already written in path.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body, so calls without a body send
            // no content type.
            if (null != body) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A non-positive timeout keeps the client's defaults
            if (timeout > 0L) {
                // One value caps all three limits alike, for example 5000 allows five seconds each
                // for the whole request, the connect and socket inactivity.
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        val response = HttpStatement(builder, client).execute()
        if (response.status.isSuccess()) {
            val responseBody: GetArtifactByShareIDResponse = response.body()
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = responseBody
            )
        } else {
            // 400 and 401 carry an ErrorResponse body
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody: ErrorResponse = response.body()
                KimiResponse(code = response.status.value, message = errorBody.message, data = null, errorResponse = errorBody)
            } else {
                // Other failing statuses such as 404 or 500 are not decoded and get the same -1
                // result as an exception.
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
