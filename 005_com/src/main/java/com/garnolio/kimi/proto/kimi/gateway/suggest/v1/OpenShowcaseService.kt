/*
 * Posts two unary RPC calls, one looking a showcase up by ID and one by share ID, as JSON over
 * HTTP to the Kimi API host, and wraps each outcome in a KimiResponse. Both methods follow the
 * same path: build the URL from SERVICE_NAME and the method name, apply the configured timeout,
 * send, record any region header, then map success, HTTP error or thrown failure to a response
 * object. Each call switches to Dispatchers.Default for its whole duration.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.KimiRpcClient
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Open Showcase service.
 */
class OpenShowcaseService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    companion object {
        /**
         * Middle segment of every request path, so changing it changes the URL both methods post
         * to.
         */
        const val SERVICE_NAME: String = "kimi.gateway.suggest.v1.OpenShowcaseService"
    }

    /**
     * Unary RPC: OpenShowcaseService.GetShowcaseByID
     */
    suspend fun getShowcaseByID(request: GetShowcaseByIDRequest): KimiResponse<GetShowcaseByIDResponse> = withContext(Dispatchers.Default) {
        val methodName = "GetShowcaseByID"
        val servicePath = "${SERVICE_NAME}/${methodName}"
        // For this method the path becomes
        // "/apiv2/kimi.gateway.suggest.v1.OpenShowcaseService/GetShowcaseByID", which is appended
        // to the base URL for Host.Kimi.
        val path = "/apiv2/$servicePath"
        // Read from client.config on each call, so a config change takes effect on the next
        // request.
        val timeoutMillis = client.config.timeout
        // Typed as nullable, but request is a non-null parameter, so the JSON content type and
        // body are set on every call.
        val requestBody: Any? = request
        try {
            val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                method = HttpMethod.Post
                url {
                    // Appending Parameters.Empty leaves the query string unchanged.
                    encodedParameters.appendAll(Parameters.Empty)
                }
                headers(KimiNet2.addHeader(true, StringValues.Empty))
                if (requestBody != null) {
                    contentType(ContentType.Application.Json)
                    setBody(requestBody)
                }
                // A zero or negative timeout skips the per-request override and keeps the HTTP
                // client's own defaults. A positive value, such as 30000, sets request, connect
                // and socket timeouts all to 30 seconds.
                if (timeoutMillis > 0) {
                    timeout {
                        requestTimeoutMillis = timeoutMillis
                        connectTimeoutMillis = timeoutMillis
                        socketTimeoutMillis = timeoutMillis
                    }
                }
            }
            // Runs before the status check, so error responses can also update the stored region;
            // an absent or blank header is ignored.
            response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
                KimiDataCenter.updateUserRegion(it)
            }
            // For any 2xx status the body is decoded as the success type; code carries the HTTP
            // status, for example 200, and message carries its description.
            if (response.status.isSuccess()) {
                val body = response.body<GetShowcaseByIDResponse>()
                KimiResponse<GetShowcaseByIDResponse>(
                    code = response.status.value,
                    message = response.status.description,
                    data = body
                )
            } else if (!response.status.isSuccess()) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // Non-2xx bodies are decoded as ErrorResponseV2, whose message becomes the
                // response message; the decoded object is also kept as errorV2 for callers.
                val body = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $body" }
                KimiResponse<GetShowcaseByIDResponse>(code = response.status.value, message = body.message, data = null, errorV2 = body)
            } else {
                KimiResponse<GetShowcaseByIDResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        } catch (e: Throwable) {
            // Any throwable from sending, timing out or decoding either body type ends here and
            // yields code -1 with a fixed message and null data.
            e.printStackTrace()
            KimiResponse<GetShowcaseByIDResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    }

    /**
     * Unary RPC: OpenShowcaseService.GetShowcaseByShareID
     */
    suspend fun getShowcaseByShareID(request: GetShowcaseByShareIDRequest): KimiResponse<GetShowcaseByShareIDResponse> = withContext(Dispatchers.Default) {
        // Same flow as getShowcaseByID; only the method segment of the path and the decoded
        // success type differ.
        val methodName = "GetShowcaseByShareID"
        val servicePath = "${SERVICE_NAME}/${methodName}"
        val path = "/apiv2/$servicePath"
        val timeoutMillis = client.config.timeout
        val requestBody: Any? = request
        try {
            val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                method = HttpMethod.Post
                url {
                    encodedParameters.appendAll(Parameters.Empty)
                }
                headers(KimiNet2.addHeader(true, StringValues.Empty))
                if (requestBody != null) {
                    contentType(ContentType.Application.Json)
                    setBody(requestBody)
                }
                if (timeoutMillis > 0) {
                    timeout {
                        requestTimeoutMillis = timeoutMillis
                        connectTimeoutMillis = timeoutMillis
                        socketTimeoutMillis = timeoutMillis
                    }
                }
            }
            // Region is recorded before the status is checked, exactly as in the ID lookup.
            response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
                KimiDataCenter.updateUserRegion(it)
            }
            if (response.status.isSuccess()) {
                val body = response.body<GetShowcaseByShareIDResponse>()
                KimiResponse<GetShowcaseByShareIDResponse>(
                    code = response.status.value,
                    message = response.status.description,
                    data = body
                )
            } else if (!response.status.isSuccess()) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // A failure to decode this error body is caught below and reported as code -1
                // instead of the HTTP status.
                val body = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: $body" }
                KimiResponse<GetShowcaseByShareIDResponse>(code = response.status.value, message = body.message, data = null, errorV2 = body)
            } else {
                KimiResponse<GetShowcaseByShareIDResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            KimiResponse<GetShowcaseByShareIDResponse>(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    }

}
