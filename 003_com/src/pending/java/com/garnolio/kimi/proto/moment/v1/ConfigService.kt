/*
 * Sends a GetConfig call to the moment ConfigService as a JSON POST over the shared Ktor client
 * and wraps the result in a KimiResponse. The request is built and run on Dispatchers.Default. Its
 * URL is the Kimi host's base URL plus a path made from the service and method names. Common
 * headers are added, with no extra query parameters and no custom timeout. Success bodies are read
 * as GetConfigResponse and 400 or 401 bodies as ErrorResponse. Any other status, and any thrown
 * error, gives code -1 with a fixed message and no data.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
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

@StabilityInferred(parameters = 1)
class ConfigService(
    val client: KimiRpcClient = KimiRpcClient.getDefault()
){
    companion object {
        /**
         * Forms the middle of the request path, so GetConfig goes to
         * "/apiv2/moment.v1.ConfigService/GetConfig".
         */
        const val SERVICE_NAME = "moment.v1.ConfigService"
    }

    suspend fun getConfig(
        request: GetConfigRequest,
    ): KimiResponse<GetConfigResponse> {
        val host = Host.Kimi
        val path = "/apiv2/$SERVICE_NAME/GetConfig"
        val httpMethod = HttpMethod.Post
        val useCommonHeader = true
        val headerMap = StringValues.Empty
        val body: Any? = request
        // Zero here means the timeout block below is skipped.
        val timeout = 0L
        val queryParams = Parameters.Empty
        return withContext(Dispatchers.Default) {
            try {
                val builder = HttpRequestBuilder()
                builder.url(KimiNet2.apiBaseUrl(host) + path)
                builder.method = httpMethod
                // queryParams is empty, so this appends nothing and the URL keeps no query string.
                builder.url { encodedParameters.appendAll(queryParams) }
                builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // request is non-nullable, so this branch always runs and every call sends a JSON
                // body.
                if (body != null) {
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(body)
                }
                // A non-positive timeout keeps the client's defaults
                if (timeout > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
                val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()
                if (response.status.isSuccess()) {
                    // The HTTP status code and its reason phrase become the KimiResponse code and
                    // message, for example 200 with its description.
                    val code = response.status.value
                    val message = response.status.description
                    val data = response.call.bodyNullable(typeInfo<GetConfigResponse>()) as GetConfigResponse
                    KimiResponse(code, message, data)
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // Only 400 and 401 are read as ErrorResponse. Its message and the error object
                    // are passed on with the real status code.
                    val error = response.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                // Catching Throwable here turns any failure in the try block into the same -1
                // result. This covers network and deserialization errors.
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }
}
