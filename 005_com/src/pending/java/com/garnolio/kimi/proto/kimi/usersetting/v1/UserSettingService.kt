/*
 * Sends user-setting RPCs as JSON POST requests to the Kimi API host and wraps each outcome in a
 * KimiResponse. Both methods build the same request: the path "/apiv2/" plus the service and
 * method name, no query parameters, headers from KimiNet2, a JSON body and an optional timeout
 * from the client config. After the call, each method stores any region header in KimiDataCenter
 * and then decodes the reply. A success status decodes the typed response, any other status
 * decodes ErrorResponseV2, and a thrown error yields code -1.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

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
 * The client is read only for its config timeout; the request itself runs on KimiNet2.kimiKtor.
 */
class UserSettingService(val client: KimiRpcClient = KimiRpcClient.default) {
    companion object {
        /**
         * Used as the RPC path prefix, so the update call posts to
         * "/apiv2/kimi.usersetting.v1.UserSettingService/UpdateUserSetting" under
         * KimiNet2.apiBaseUrl(Host.Kimi).
         */
        const val SERVICE_NAME = "kimi.usersetting.v1.UserSettingService"
    }
    /**
     * Posts the request and returns the HTTP status code and reason phrase with the decoded body,
     * or an error-carrying response with null data.
     */
    suspend fun updateUserSetting(request: UpdateUserSettingRequest): KimiResponse<UpdateUserSettingResponse> {
        val req = request
        val service = "$SERVICE_NAME/UpdateUserSetting"
        val path = "/apiv2/$service"
        val body: Any? = req
        // A value of zero or less skips the timeout block below, so the engine's own limits apply.
        val timeout = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val httpMethod = HttpMethod.Post
        // The whole exchange, including serialization and decoding, runs on Dispatchers.Default
        // instead of the caller's dispatcher.
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val requestUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.method = httpMethod
                // queryParams is Parameters.Empty, so this adds nothing to the URL.
                builder.url { encodedParameters.appendAll(queryParams) }
                // The header set comes from KimiNet2.addHeader with the common-header flag on and
                // no extra headers.
                builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The request parameter is non-nullable, so this branch always runs and the body
                // is always sent as JSON.
                if (body != null) {
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(body)
                }
                // For example, a config timeout of 30000 sets the request, connect and socket
                // limits to 30000 ms each.
                if (timeout > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
                val response = HttpStatement(builder, kimiKtor).execute()
                // The server reports the user's region in a response header.
                val region = response.headers["x-user-region"]
                // This runs before the status check, so error replies can update the region too; a
                // missing or blank header leaves the stored region unchanged.
                if (region != null && !region.isBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        // This is the HTTP status, not an RPC code; for example, 200 gives code
                        // 200 with message "OK".
                        val code = response.status.value
                        val message = response.status.description
                        val data = response.body<UpdateUserSettingResponse>()
                        KimiResponse(code, message, data)
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        // If the error body is not ErrorResponseV2 JSON, decoding throws and the
                        // catch returns code -1, dropping the HTTP status.
                        val error = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $error" }
                        KimiResponse(response.status.value, error.message, null, error = error)
                    }
                    else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Connection failures, timeouts and decode errors all end here, so callers see
                // code -1 with null data.
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Same request and response handling as updateUserSetting, but against the GetUserSetting
     * method and decoding GetUserSettingResponse.
     */
    suspend fun getUserSetting(request: GetUserSettingRequest): KimiResponse<GetUserSettingResponse> {
        val req = request
        val service = "$SERVICE_NAME/GetUserSetting"
        val path = "/apiv2/$service"
        val body: Any? = req
        val timeout = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val requestUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.method = httpMethod
                builder.url { encodedParameters.appendAll(queryParams) }
                builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                if (body != null) {
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(body)
                }
                if (timeout > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
                val response = HttpStatement(builder, kimiKtor).execute()
                // The server reports the user's region in a response header.
                val region = response.headers["x-user-region"]
                // As in the update call, a non-blank region header updates KimiDataCenter whatever
                // the status.
                if (region != null && !region.isBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val message = response.status.description
                        val data = response.body<GetUserSettingResponse>()
                        KimiResponse(code, message, data)
                    }
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        // A non-JSON error body throws here and falls through to the -1 result.
                        val error = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $error" }
                        KimiResponse(response.status.value, error.message, null, error = error)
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
