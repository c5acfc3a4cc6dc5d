/*
 * Sends two POST calls to the gateway config service through the shared Ktor client in KimiNet2
 * and wraps each outcome in a KimiResponse. Each method joins the base URL for Host.Kimi with an
 * "apiv2" path naming the service and method. It adds the common headers, sends the request as
 * JSON, applies an optional timeout from the injected client's config and runs everything on
 * Dispatchers.Default. A non-blank x-user-region response header updates KimiDataCenter before the
 * status is checked, so failed calls can change the stored region too.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only client.config.timeout is read from this client; the HTTP call itself goes through
 * KimiNet2.kimiKtor.
 */
class ConfigService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    companion object {
        /**
         * The paths below spell this name out again rather than reading the constant.
         */
        const val SERVICE_NAME: String = "kimi.gateway.config.v1.ConfigService"
    }

    /**
     * Returns the status code and description with the parsed GetConfigResponse on 2xx. On any
     * other status it returns that status code, the message of the parsed ErrorResponseV2, null
     * data and the error attached. If anything throws, it returns -1 with a fixed message.
     */
    suspend fun getConfig(request: GetConfigRequest): KimiResponse<GetConfigResponse> {
        val path = "/" + "apiv2" + "/" + "kimi.gateway.config.v1.ConfigService/GetConfig"
        val body: Any? = request
        // A value of zero or below skips the timeout block, so the Ktor client's own timeout
        // settings apply.
        val timeoutMillis = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val httpMethod = HttpMethod.Post
        // Both sending and body parsing run on Dispatchers.Default, and the caller's context
        // resumes with the result.
        return withContext(Dispatchers.Default) {
            try {
                val httpClient = KimiNet2.kimiKtor
                val url = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(url)
                    method = httpMethod
                    // These are appended as already-encoded parameters; with Parameters.Empty the
                    // URL gains no query string.
                    url { encodedParameters.appendAll(queryParams) }
                    // Passes true and the empty extra-header set to KimiNet2.addHeader, which
                    // builds the header set for this request.
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    // The request parameter is non-null, so this branch always runs and the body
                    // is sent as JSON.
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    // For example, a timeout of 30000 puts the same 30000 ms limit on the whole
                    // request, on connecting and on socket inactivity.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, httpClient).execute()
                // The header is read before the body is consumed and before the status branch, so
                // both outcomes can update the region.
                val region = response.headers["x-user-region"]
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val description = response.status.description
                        KimiResponse(code, description, response.body<GetConfigResponse>())
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        // If the error body cannot be parsed as ErrorResponseV2, the exception is
                        // caught below and the caller gets -1 instead of the HTTP status.
                        val error = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $error" }
                        KimiResponse(response.status.value, error.message, null, errorV2 = error)
                    }
                    else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                // Every exception ends here, including cancellation and parse failures, so this
                // method does not rethrow.
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Follows the same request and response handling as getConfig; only the path and the success
     * body type differ.
     */
    suspend fun getAvailableModels(request: GetAvailableModelsRequest): KimiResponse<GetAvailableModelsResponse> {
        val path = "/" + "apiv2" + "/" + "kimi.gateway.config.v1.ConfigService/GetAvailableModels"
        val body: Any? = request
        val timeoutMillis = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val httpClient = KimiNet2.kimiKtor
                val url = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(url)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, httpClient).execute()
                val region = response.headers["x-user-region"]
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val description = response.status.description
                        // The success body is parsed as GetAvailableModelsResponse, and a parse
                        // failure falls through to the catch and returns -1.
                        KimiResponse(code, description, response.body<GetAvailableModelsResponse>())
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        val error = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $error" }
                        KimiResponse(response.status.value, error.message, null, errorV2 = error)
                    }
                    else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }
}
