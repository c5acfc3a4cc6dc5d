/*
 * Sends a GetEnhancedPromptsRequest to the gateway's GetEnhancedPrompts RPC as a JSON POST and
 * wraps the result in a KimiResponse. The single suspend method builds a ktor request by hand from
 * fixed settings and runs it on Dispatchers.Default. It saves any region header into
 * KimiDataCenter, then decodes either the success body or an ErrorResponseV2. Thrown errors become
 * a response with code -1 instead of propagating to the caller.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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

@StabilityInferred(parameters = 1)
class PromptService(val client: KimiRpcClient = KimiRpcClient.default) {
    suspend fun getEnhancedPrompts(request: GetEnhancedPromptsRequest): KimiResponse<GetEnhancedPromptsResponse> {
        // This builds "/apiv2/kimi.gateway.chat.v1.PromptService/GetEnhancedPrompts", which is
        // appended to the Kimi host's base URL.
        val path = "/" + "apiv2" + "/" + "kimi.gateway.chat.v1.PromptService/GetEnhancedPrompts"
        val body: Any? = request
        val timeout = client.config.timeout
        val host = Host.Kimi
        // There are no extra query parameters or custom headers, so the appendAll below adds
        // nothing and addHeader receives an empty map.
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val url = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.method = httpMethod
                builder.url { encodedParameters.appendAll(queryParams) }
                builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The request parameter is non-null, so the JSON content type and body are always
                // set here.
                if (body != null) {
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(body)
                }
                // A timeout of zero or less leaves the client's own defaults in place. For
                // example, 30000 applies 30 seconds to the request, connect and socket limits
                // alike.
                if (timeout > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
                val response = HttpStatement(builder, kimiKtor).execute()
                // The server may report the user's region on any response
                val region = response.headers["x-user-region"]
                // Blank values are skipped, so an empty header never replaces a stored region.
                if (region != null && !region.isBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val message = response.status.description
                        val data = response.body<GetEnhancedPromptsResponse>()
                        KimiResponse(code, message, data)
                    }
                    // Error bodies are decoded as ErrorResponseV2, and its message becomes the
                    // response message. If the body cannot be decoded, the exception goes to the
                    // catch below.
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                        response.body<ErrorResponseV2>().let {
                            Log.e("KimiNet2") { "onResponse body: $it" }
                            KimiResponse(response.status.value, it.message, null, errorV2 = it)
                        }
                    }
                    else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                }
            } catch (e: Throwable) {
                // Network, timeout and decoding failures all end here and return code -1 with null
                // data and the fixed message.
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }
    companion object {
        /**
         * Matches the service segment embedded in the request path.
         */
        const val SERVICE_NAME: String = "kimi.gateway.chat.v1.PromptService"
    }
}
