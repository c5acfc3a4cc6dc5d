/*
 * Sends the memory create, update and delete operations to the Kimi API as JSON POST requests and
 * wraps each reply in a KimiResponse. Each method builds its path from SERVICE_NAME plus the
 * operation name and sends the request through the shared KimiNet2.kimiKtor client on
 * Dispatchers.Default. It then records any region the server reports and decodes either the typed
 * success body or an ErrorResponseV2. The methods keep no mutable state of their own, and only the
 * timeout comes from the injected client's config.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.internal.StabilityInferred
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
 * The client parameter only supplies config.timeout; the HTTP call itself goes through KimiNet2,
 * so a different client changes timeouts but not the transport.
 */
@StabilityInferred(parameters = 1)
class MemoryService(
    val client: KimiRpcClient = KimiRpcClient.default
) {

    companion object {
        /**
         * Forms the middle segment of every request path, e.g.
         * /apiv2/kimi.memory.v1.MemoryService/CreateMemory.
         */
        const val SERVICE_NAME = "kimi.memory.v1.MemoryService"
    }

    suspend fun createMemory(request: CreateMemoryRequest): KimiResponse<CreateMemoryResponse> {
        val path = "/apiv2/$SERVICE_NAME/CreateMemory"
        val body: Any? = request
        // Read on each call, so a config change applies to the next request; a value of 0 or less
        // leaves the Ktor client's own timeouts in place.
        val timeout = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        // The caller suspends while the request runs on the Default dispatcher; the block's value,
        // success or failure, is what the method returns.
        return withContext(Dispatchers.Default) {
            try {
                val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                    method = HttpMethod.Post
                    // Parameters.Empty appends nothing, so the final URL is just the Host.Kimi
                    // base URL plus path.
                    url { encodedParameters.appendAll(queryParams) }
                    // KimiNet2.addHeader receives useCommonHeader set to true and an empty
                    // extra-header map, and the headers it returns are sent.
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    // The request parameter is non-null, so this branch always runs and the body
                    // is sent as JSON.
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    // One value covers all three phases: with timeout 15000, the whole request,
                    // the connection and socket inactivity are each limited to 15000 ms.
                    if (timeout > 0L) {
                        timeout {
                            requestTimeoutMillis = timeout
                            connectTimeoutMillis = timeout
                            socketTimeoutMillis = timeout
                        }
                    }
                }
                // The server may report the user's region in a response header
                val region = response.headers["x-user-region"]
                // Runs before the status check, so error responses can update the region too; a
                // missing or blank header leaves the stored region alone.
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        // For a 200 reply the result carries code 200, the status description as
                        // message and the decoded CreateMemoryResponse as data.
                        val message = response.status.description
                        KimiResponse(code, message, response.body<CreateMemoryResponse>())
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        // The error body is decoded as ErrorResponseV2; its message becomes the
                        // result's message, data stays null and the parsed error is kept in
                        // errorV2. If this decoding throws, the catch below turns it into code -1.
                        response.body<ErrorResponseV2>().let {
                            Log.e("KimiNet2") { "onResponse body: $it" }
                            KimiResponse(response.status.value, it.message, null, errorV2 = it)
                        }
                    }
                    else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any thrown error, from connecting, timing out or decoding either body, yields
                // code -1, a fixed error message and null data instead of propagating.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    }

    /**
     * Same request and response flow as createMemory, posting to the UpdateMemory path and
     * decoding UpdateMemoryResponse on success.
     */
    suspend fun updateMemory(request: UpdateMemoryRequest): KimiResponse<UpdateMemoryResponse> {
        val path = "/apiv2/$SERVICE_NAME/UpdateMemory"
        val body: Any? = request
        val timeout = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        return withContext(Dispatchers.Default) {
            try {
                val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeout > 0L) {
                        timeout {
                            requestTimeoutMillis = timeout
                            connectTimeoutMillis = timeout
                            socketTimeoutMillis = timeout
                        }
                    }
                }
                // The server may report the user's region in a response header
                val region = response.headers["x-user-region"]
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val message = response.status.description
                        KimiResponse(code, message, response.body<UpdateMemoryResponse>())
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        response.body<ErrorResponseV2>().let {
                            Log.e("KimiNet2") { "onResponse body: $it" }
                            // A non-2xx reply such as 404 yields code 404 with the server's error
                            // message and null data.
                            KimiResponse(response.status.value, it.message, null, errorV2 = it)
                        }
                    }
                    else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Code -1, which is never an HTTP status, marks a call that threw rather than one
                // the server answered normally.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    }

    /**
     * Same flow as createMemory for the DeleteMemory path, decoding DeleteMemoryResponse on
     * success; only the path selects the server operation.
     */
    suspend fun deleteMemory(request: DeleteMemoryRequest): KimiResponse<DeleteMemoryResponse> {
        val path = "/apiv2/$SERVICE_NAME/DeleteMemory"
        val body: Any? = request
        val timeout = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        return withContext(Dispatchers.Default) {
            try {
                val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    // A non-positive timeout skips this block entirely, so the delete uses the
                    // Ktor client's defaults.
                    if (timeout > 0L) {
                        timeout {
                            requestTimeoutMillis = timeout
                            connectTimeoutMillis = timeout
                            socketTimeoutMillis = timeout
                        }
                    }
                }
                // The server may report the user's region in a response header
                val region = response.headers["x-user-region"]
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val message = response.status.description
                        // Success is judged only by the 2xx status; the decoded
                        // DeleteMemoryResponse is returned without further checks.
                        KimiResponse(code, message, response.body<DeleteMemoryResponse>())
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        response.body<ErrorResponseV2>().let {
                            Log.e("KimiNet2") { "onResponse body: $it" }
                            KimiResponse(response.status.value, it.message, null, errorV2 = it)
                        }
                    }
                    else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    }

}
