/*
 * Exposes two user-setting RPCs that post JSON to the Kimi host at "/apiv2/<service
 * name>/<method>" and return a KimiResponse instead of throwing. Both public methods delegate to
 * the private inline rpcCall. rpcCall builds a Ktor request, runs it on the shared
 * KimiNet2.kimiKtor client on Dispatchers.Default, and turns success, 400/401 and every other
 * outcome into a KimiResponse.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.bodyNullable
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
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserSettingService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    companion object {
        /**
         * Forms the path segment, e.g.
         * "/apiv2/kimi.usersetting.v1.UserSettingService/GetUserSetting".
         */
        const val SERVICE_NAME = "kimi.usersetting.v1.UserSettingService"
    }

    /**
     * Uses rpcCall defaults: POST, common headers, no extra headers, no query parameters and no
     * timeout override.
     */
    suspend fun updateUserSetting(request: UpdateUserSettingRequest): KimiResponse<UpdateUserSettingResponse> {
        return rpcCall(
            host = Host.Kimi,
            path = "/apiv2/$SERVICE_NAME/UpdateUserSetting",
            requestBody = request,
        )
    }

    suspend fun getUserSetting(request: GetUserSettingRequest): KimiResponse<GetUserSettingResponse> {
        return rpcCall(
            host = Host.Kimi,
            path = "/apiv2/$SERVICE_NAME/GetUserSetting",
            requestBody = request,
        )
    }

    // Sends the request through KimiNet2 and maps the reply; 400/401 carry an ErrorResponse body,
    // any other failure or exception yields code -1 with a generic network error message.
    private suspend inline fun <reified T : Any> rpcCall(
        host: Host,
        path: String,
        requestBody: Any?,
        httpMethod: HttpMethod = HttpMethod.Post,
        useCommonHeader: Boolean = true,
        headerMap: StringValues = StringValues.Empty,
        timeoutMillis: Long = 0L,
        queryParams: Parameters = Parameters.Empty,
    ): KimiResponse<T> = withContext(Dispatchers.Default) {
        // rpcCall is inline with a reified T so that typeInfo<T>() can name the concrete response
        // type for body decoding.
        try {
            val response = HttpStatement(
                HttpRequestBuilder().apply {
                    url(KimiNet2.apiBaseUrl(host) + path)
                    method = httpMethod
                    // Parameters are appended already encoded; with the default empty set, no
                    // query string is added.
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    // A null body sends no content type and no payload.
                    if (requestBody != null) {
                        contentType(ContentType.Application.Json)
                        setBody(requestBody)
                    }
                    // The default 0 keeps the client's own timeouts; a value such as 5000 sets the
                    // request, connect and socket limits all to 5000 ms.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                },
                KimiNet2.kimiKtor
            ).execute()
            if (response.status.isSuccess()) {
                // Any 2xx status is passed through as the code, with its reason phrase as the
                // description.
                val code = response.status.value
                val description = response.status.description
                val data = response.call.bodyNullable(typeInfo<T>()) as T
                KimiResponse(code, description, data)
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
                val error = response.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
                KimiResponse<T>(response.status.value, error.message, null, error)
            } else {
                // Other statuses, e.g. 404 or 500, collapse to code -1, so the real status is not
                // kept.
                KimiResponse<T>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        } catch (e: Throwable) {
            // Any exception thrown while building, sending or decoding yields the same -1 result
            // as an unexpected status.
            e.printStackTrace()
            KimiResponse<T>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
    }
}
